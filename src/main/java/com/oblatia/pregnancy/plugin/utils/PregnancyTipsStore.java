/*
 * Loads tip lines from a UTF-8 text asset into a caller-supplied list.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.content.Context;

import com.oblatia.sdk.core.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PregnancyTipsStore {
	public static void readLinesFromAsset(Context context,String fileName,ArrayList<String> alLines){
		try {        
			// The caller passes the name without extension; ".txt" is appended here.
			InputStream is = context.getAssets().open(fileName+".txt");
	        InputStreamReader isr = new InputStreamReader(is,"utf-8");
	        BufferedReader br = new BufferedReader(isr);
	        int i=0;
	        // Empty lines are skipped, and only the text before the first '+' is kept: "eat
	        // well+extra" yields "eat well".
	        for(String data="";(data=br.readLine()) != null;){
	    		if(!"".equals(data)){
	    			String tip = data.split("\\+")[0];
	    			// Inserting at indices 0, 1, 2… places the lines ahead of any entries already
	    			// in the list, in file order.
	    			alLines.add(i,tip);
	    			i++;
	    		}
	       }
	       is.close();
	       br.close();
		} catch (IOException e) {        
			e.printStackTrace();
			LogUtil.log("读取错误，请检查文件名," + e.getMessage()); 
		}
	}
}
