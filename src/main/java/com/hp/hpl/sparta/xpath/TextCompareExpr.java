/*
 * Boolean expression comparing text against a stored string, kept exactly as given, and rendered
 * as a text() predicate.
 */
package com.hp.hpl.sparta.xpath;

public abstract class TextCompareExpr extends BooleanExpr {
    private final String value_;

    TextCompareExpr( String text )
    {
        this.value_ = text;
    }

    public String getValue()
    {
        return value_;
    }

    /**
     * Separator "=" and value "abc" give "[text()='abc']".
     */
    protected String toString( 
        String separator )
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "[text()" );
        buffer.append( separator );
        buffer.append( "'" );
        buffer.append( value_ );
        buffer.append( "']" );
        return buffer.toString();
    }
}
