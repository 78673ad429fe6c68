// Stand-in for the ads SDK's ad listener (outside code): C() is called on a click.
package c.c.b.a.a;

public abstract class c_2 {
    public abstract void C();
    public abstract void g();
    public abstract void m();
    public abstract void s(m error);
    public abstract void z();
    public abstract void x();
}
