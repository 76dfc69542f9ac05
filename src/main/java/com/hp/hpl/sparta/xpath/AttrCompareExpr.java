/*
 * Attribute comparison expression that keeps its comparison string, passed through Sparta.a at
 * construction, and renders itself as bracketed predicate text.
 */
package com.hp.hpl.sparta.xpath;

import com.hp.hpl.sparta.Sparta;

public abstract class AttrCompareExpr extends AttrExpr {
    private final String a;

    AttrCompareExpr( String attrName,
                     String value )
    {
        super( attrName );
        this.a = Sparta.a( value );
    }

    public String a()
    {
        return a;
    }

    /**
     * Wraps the base text in brackets: separator "=" and stored "x" give "[" + super.toString() +
     * "='x']".
     */
    protected String toString( 
        String separator )
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "[" );
        buffer.append( super.toString() );
        buffer.append( separator );
        buffer.append( "'" );
        buffer.append( a );
        buffer.append( "']" );
        return buffer.toString();
    }
}
