// Stand-in for an AndroidX class (outside code) whose r() describes the object.
package b.q.b;

public class n {
    public String r() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(hashCode()) + "}";
    }
}
