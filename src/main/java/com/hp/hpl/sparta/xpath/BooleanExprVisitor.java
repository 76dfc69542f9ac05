/*
 * Visitor with one overload of a per argument type, ten in all, so the overload is picked by the
 * static type passed; each may throw XPathException except the one taking s.
 */
package com.hp.hpl.sparta.xpath;

public interface BooleanExprVisitor {
    public abstract void a(b_2 expr) throws XPathException;
    public abstract void a(c expr) throws XPathException;
    public abstract void a(d expr) throws XPathException;
    public abstract void a(e expr) throws XPathException;
    public abstract void a(f expr) throws XPathException;
    public abstract void a(k expr) throws XPathException;
    public abstract void a(n expr) throws XPathException;
    public abstract void a(o expr) throws XPathException;
    public abstract void a(p expr) throws XPathException;
    public abstract void a(s expr);
}
