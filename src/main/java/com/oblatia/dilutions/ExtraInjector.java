/*
 * Builds field binders for a class and applies them to a bundle. Builder walks the class's
 * declared fields and turns each recognised annotation into a FieldBinder. build returns an
 * injector holding those binders, or null if none were made. injectExtras feeds an activity's
 * intent extras to every binder in list order, and injectArguments does the same with a fragment's
 * arguments.
 */
package com.oblatia.dilutions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.dilutions.annotations.ActivityProtocolPath;
import com.oblatia.dilutions.annotations.FragmentArg;
import com.oblatia.dilutions.annotations.ProtocolFrom;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

public class ExtraInjector {
    /**
     * Binders kept in scan order, one per recognised annotation, so a field carrying two
     * recognised annotations gets two binders.
     */
    public final ArrayList<FieldBinder> handlers;

    ExtraInjector(Builder builder) {
        this.handlers = builder.handlers;
    }

    /**
     * Throws before binding anything if the intent or its extras are null; an exception from one
     * binder stops the binders after it.
     */
    public void injectExtras(Activity target) throws Exception {
        Intent intent = target.getIntent();
        if (intent == null) {
            throw new Exception("intent is null");
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            throw new Exception("bundle is null");
        }
        Iterator it = this.handlers.iterator();
        while (it.hasNext()) {
            ((FieldBinder) it.next()).bind(target, bundle);
        }
    }

    /**
     * Fragment counterpart of injectExtras; a missing arguments bundle throws before any binder
     * runs.
     */
    public void injectArguments(Fragment target) throws Exception {
        Bundle arg = target.getArguments();
        if (arg == null) {
            throw new Exception("bundle is null");
        }
        Iterator it = this.handlers.iterator();
        while (it.hasNext()) {
            ((FieldBinder) it.next()).bind(target, arg);
        }
    }

    static final class Builder {
        private final ArrayList<FieldBinder> handlers = new ArrayList();
        private final Class<?> target;

        public Builder(Class<?> own) {
            this.target = own;
        }

        private void scanFields() {
            // getDeclaredFields returns only fields declared on this class, so inherited annotated
            // fields get no binders.
            for (Field field : this.target.getDeclaredFields()) {
                collectAnnotations(field, field.getDeclaredAnnotations());
            }
        }

        private void collectAnnotations(Field f, Annotation[] annotations) {
            for (Annotation field : annotations) {
                FieldBinder binder = createBinding(f, field);
                if (binder != null) {
                    this.handlers.add(binder);
                }
            }
        }

        /**
         * Picks the binder kind from the annotation type and passes on its key; for example an
         * ActivityExtra with value "id" yields a BundleBinder for "id". Any annotation other than
         * the five handled returns null and is skipped.
         */
        private FieldBinder createBinding(Field field, Annotation annotation) {
            if (annotation instanceof ActivityExtra) {
                ActivityExtra extra = (ActivityExtra) annotation;
                return new FieldBinder.BundleBinder<>(field, extra.value());
            } else if (annotation instanceof FragmentArg) {
                FragmentArg arg = (FragmentArg) annotation;
                return new FieldBinder.ParamBinder<>(field, arg.value());
            } else if (annotation instanceof ActivityProtocolExtra) {
                ActivityProtocolExtra aExtra = (ActivityProtocolExtra) annotation;
                return new FieldBinder.JsonParamBinder<>(field, aExtra.value());
            } else if (annotation instanceof ActivityProtocolPath) {
                ActivityProtocolPath extra2 = (ActivityProtocolPath) annotation;
                return new FieldBinder.UriCallPathBinder<>(field, extra2.value());
            } else if (!(annotation instanceof ProtocolFrom)) {
                return null;
            } else {
                ProtocolFrom extra3 = (ProtocolFrom) annotation;
                return new FieldBinder.UriFromBinder<>(field, extra3.value());
            }
        }

        /**
         * Each call scans again and appends to the same handlers list. Callers must handle a null
         * result when no field has a recognised annotation.
         */
        public ExtraInjector build() {
            scanFields();
            if (this.handlers.size() > 0) {
                return new ExtraInjector(this);
            }
            return null;
        }
    }
}
