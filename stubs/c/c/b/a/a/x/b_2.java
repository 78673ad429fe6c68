// Stand-in for the ads SDK's initialisation status (outside code).
package c.c.b.a.a.x;

public class b_2 {}
