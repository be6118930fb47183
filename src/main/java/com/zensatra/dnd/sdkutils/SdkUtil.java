/*
 * Null-tolerant helpers that split SDK parameter strings by a regex and check that the parts reach
 * a minimum count before use.
 */
package com.zensatra.dnd.sdkutils;

public class SdkUtil {//sdk参数简单处理，防止空指针异常
	public static String[] format(String paramsString,String Splitchar){
		if(paramsString==null){
			return null;
		}else{
			return paramsString.split(Splitchar);
		}
	}
	public static boolean check(String[] paramsArray,int paramsArrayMinLength){
		if(paramsArray == null || paramsArray.length < paramsArrayMinLength){
			return false;
		}
		return true;
	}
}
