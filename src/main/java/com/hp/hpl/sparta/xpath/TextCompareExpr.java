package com.hp.hpl.sparta.xpath;

public abstract class TextCompareExpr extends BooleanExpr {
    private final String a;

    TextCompareExpr( String text )
    {
        this.a = text;
    }

    public String a()
    {
        return a;
    }

    protected String toString( 
        String separator )
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "[text()" );
        buffer.append( separator );
        buffer.append( "'" );
        buffer.append( a );
        buffer.append( "']" );
        return buffer.toString();
    }
}
