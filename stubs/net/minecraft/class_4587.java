// Stand-in for the game's matrix stack, not the real class: a stack of 2D transforms, since the
// GUI is flat.
package net.minecraft;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    class_4587() {
        stack.push(new AffineTransform());
    }

    AffineTransform peek() {
        return stack.peek();
    }

    public void method_22903() {
        stack.push(new AffineTransform(stack.peek()));
    }

    public void method_22909() {
        stack.pop();
    }

    public void method_46416(float x, float y, float z) {
        stack.peek().translate(x, y);
    }

    /** Only the turn about Z shows on the flat GUI. */
    public void method_22907(Quaternionf rotation) {
        stack.peek().rotate(2 * Math.atan2(rotation.z, rotation.w));
    }
}
