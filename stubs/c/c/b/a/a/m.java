// Stand-in for the ads SDK's load error (outside code).
package c.c.b.a.a;

public class m {}
