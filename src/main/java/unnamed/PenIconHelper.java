/*
 * Sets, resets and removes the pen hover pointer icon by calling static methods of
 * android.view.PointerIcon through reflection. The constructor looks the class up once. Each
 * method resolves its Method on first use and caches it in a field, so later calls skip the
 * lookup. Every invocation passes null as the receiver, so the targets are called as static
 * methods.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PenIconHelper {
    private Class<?> pointerIconClass;

    private Method resetHoverIconMethod;

    private Method removeCustomIconMethod;

    private Method setHoverIconMethod;

    public PenIconHelper() {
        try {
            // If the class cannot be found, the stack trace is printed and pointerIconClass stays
            // null.
            this.pointerIconClass = Class.forName("android.view.PointerIcon");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final int setHoverIcon(int i, Drawable drawable, Point point) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (this.setHoverIconMethod == null) {
            // Looked up by name and by the parameter types int, Drawable and Point. If it is
            // absent, getMethod throws NoSuchMethodException and the field stays null, so the next
            // call tries again.
            this.setHoverIconMethod = this.pointerIconClass.getMethod("setHoveringSpenIcon", new Class[]{int.class, Drawable.class, Point.class});
        }
        // The result is unboxed from Integer, so a null return from the invoked method would throw
        // NullPointerException.
        return ((Integer) this.setHoverIconMethod.invoke(null, new Object[]{Integer.valueOf(0), drawable, point})).intValue();
    }

    public final void resetHoverIcon(int i) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (this.resetHoverIconMethod == null) {
            // Same method name as in setHoverIcon but the (int, int) overload, so the two fields
            // cache different methods.
            this.resetHoverIconMethod = this.pointerIconClass.getMethod("setHoveringSpenIcon", new Class[]{int.class, int.class});
        }
        this.resetHoverIconMethod.invoke(null, new Object[]{Integer.valueOf(1), Integer.valueOf(-1)});
    }

    public final void removeCustomIcon(int i) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (this.removeCustomIconMethod == null) {
            this.removeCustomIconMethod = this.pointerIconClass.getMethod("removeHoveringSpenCustomIcon", new Class[]{int.class});
        }
        // Unlike the other two methods, this one passes its argument i through unchanged.
        this.removeCustomIconMethod.invoke(null, new Object[]{Integer.valueOf(i)});
    }
}
