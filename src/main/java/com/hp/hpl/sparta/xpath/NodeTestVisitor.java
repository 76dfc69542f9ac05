/*
 * Visitor with six overloads of a; only the one taking j may throw XPathException.
 */
package com.hp.hpl.sparta.xpath;

public interface NodeTestVisitor {
    public abstract void a(a_2 t);
    public abstract void a(g t);
    public abstract void a(h t);
    public abstract void a(j t) throws XPathException;
    public abstract void a(q t);
    public abstract void a(r t);
}
