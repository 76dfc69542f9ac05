/*
 * Bridges AspectJFixAspect's around advice back to AbDataModel$17. When the advice runs this
 * closure, run unpacks the saved state and calls performClick.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

    /**
     * 统一加载点击处理
     */
    public class AbDataModel$17$OnClickClosure extends AroundClosure{
        public AbDataModel$17$OnClickClosure( Object[] b )
        {
            super( b );
        }
        @Override
        public Object run( Object[] paramArrayOfObject )
        {
            // Reads the constructor's array, not run's argument. Its slots are listener, view and
            // join point.
            Object[] arrayOfObject = ( Object[] ) this.state;
            AbDataModel$17.performClick( ( AbDataModel$17 ) arrayOfObject[ 0 ], ( View ) arrayOfObject[ 1 ], ( JoinPoint ) arrayOfObject[ 2 ] );
            return null;
        }
    }
