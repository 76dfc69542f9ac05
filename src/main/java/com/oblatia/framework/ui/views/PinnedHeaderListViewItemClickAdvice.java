/*
 * AspectJ around-closure for section item clicks: run ignores its argument and replays the call
 * from the state array, casting the listener, AdapterView and View from slots 0 to 2, unboxing
 * position and id from slots 3 and 4 with Conversions, and passing the JoinPoint in slot 5 to
 * dispatchItemClick; it returns null.
 */
package com.oblatia.framework.ui.views;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PinnedHeaderListViewItemClickAdvice extends AroundClosure
{

    public PinnedHeaderListViewItemClickAdvice( Object[] arrayOfObject )
    {
        super( arrayOfObject );
    }

    @Override
    public Object run( Object[] paramArrayOfObject )
    {
        Object[] arrayOfObject = this.state;
        PinnedHeaderListView.OnSectionItemClickListener.dispatchItemClick( ( PinnedHeaderListView.OnSectionItemClickListener ) arrayOfObject[0], (AdapterView) arrayOfObject[1], (View) arrayOfObject[2], Conversions.intValue( arrayOfObject[3] ), Conversions.longValue( arrayOfObject[4] ), (JoinPoint) arrayOfObject[5] );
        return null;
    }
}
