/*
 * Looks up resource ids by type name and resource name at runtime, by reflecting over the app's
 * generated R class.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.content.Context;

public class ResourceUtils {
	
	@SuppressWarnings("rawtypes")
	public static int getResourceId(Context con,String resourceType,String name)
	{
		int id = 0;
		  String p = con.getPackageName();
		  Class rr[] = null;
		  try {
		   // The R class is loaded by package name, and its nested classes (such as R$drawable)
		   // are searched for the one whose name after '$' equals resourceType.
		   rr = Class.forName(p+".R").getClasses();
		   Class of = null;
		   
		   for(int q = 0;q< rr.length;q++)
		   {
		    if(rr[q].getName().split("\\$")[1].equals(resourceType))
		    {
		     of = rr[q];
		     break;
		    }
		   }
		   if(of!=null)
		   {
		    // Returns the static int field's value; the result stays 0 when the type or field is
		    // not found.
		    id = of.getField(name).getInt(of);
		   }
		  } catch (ClassNotFoundException e) {
		   e.printStackTrace();
		  } catch (IllegalArgumentException e) {
		   e.printStackTrace();
		  } catch (SecurityException e) {
		   e.printStackTrace();
		  } catch (IllegalAccessException e) {
		   e.printStackTrace();
		  } catch (NoSuchFieldException e) {
		   e.printStackTrace();
		  }
		  
		  return id;
	}
	
	@SuppressWarnings("rawtypes")
	public static int[] getResourceIds(Context con,String resourceType,String name)
	{
		int id[]  = null;
		  String p = con.getPackageName();
		  Class rr[] = null;
		  try {
		   rr = Class.forName(p+".R").getClasses();
		   Class of = null;
		   
		   for(int q = 0;q< rr.length;q++)
		   {
		    if(rr[q].getName().split("\\$")[1].equals(resourceType))
		    {
		     of = rr[q];
		     break;
		    }
		   }
		   // Only array-valued fields are returned; otherwise, or on any reflection failure, the
		   // result is null.
		   if(of!=null && of.getField(name).get(of) != null && of.getField(name).get(of).getClass().isArray())
		   {
		    id = (int [])of.getField(name).get(of);
		   }
		  } catch (ClassNotFoundException e) {
		   e.printStackTrace();
		  } catch (IllegalArgumentException e) {
		   e.printStackTrace();
		  } catch (SecurityException e) {
		   e.printStackTrace();
		  } catch (IllegalAccessException e) {
		   e.printStackTrace();
		  } catch (NoSuchFieldException e) {
		   e.printStackTrace();
		  }
		  
		  return id;
	}
}
