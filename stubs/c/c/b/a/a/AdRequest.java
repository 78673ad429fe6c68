// Stand-in for the ads SDK's ad request and its builder (outside code).
package c.c.b.a.a;

public class AdRequest {
    public AdRequest(Builder builder) {}

    public static class Builder {}
}
