package com.hp.hpl.sparta.xpath;

public abstract class AttrRelationalExpr extends AttrExpr {
    private final int a;
    
    AttrRelationalExpr(String attrName, int number )
    {
        super( attrName );
        this.a = number;
    }

    public double a()
    {
        return a;
    }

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
