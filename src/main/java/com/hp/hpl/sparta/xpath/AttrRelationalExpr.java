/*
 * Attribute expression holding an integer operand for a relational comparison, rendered in the
 * same bracketed form as the string comparisons.
 */
package com.hp.hpl.sparta.xpath;

public abstract class AttrRelationalExpr extends AttrExpr {
    private final int attrValue_;
    
    AttrRelationalExpr(String attrName, int number )
    {
        super( attrName );
        this.attrValue_ = number;
    }

    /**
     * The int field is widened to double on return, so 5 comes back as 5.0.
     */
    public double getAttrValue()
    {
        return attrValue_;
    }

    /**
     * The operand is appended as an int, so 5 prints as '5', not '5.0'.
     */
    protected String toString( 
        String separator )
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "[" );
        buffer.append( super.toString() );
        buffer.append( separator );
        buffer.append( "'" );
        buffer.append( attrValue_ );
        buffer.append( "']" );
        return buffer.toString();
    }
}
