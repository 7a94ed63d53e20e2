/*
 * Serializes objects to JSON text and back through one shared Gson instance, reading either from a
 * string or from a UTF-8 byte stream.
 */
package com.zenrovio.doctor.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class JsonUtil {
	private static Gson sGson = new Gson();
	
	public static String jsonFromObject(Object obj){
		return sGson.toJson(obj);
	}
	
	public static <T> T objectFromJson(String json, Class<T> classOfT){
		return sGson.fromJson(json, classOfT);
	}
	
	public static <T> T objectFromJson(InputStream in, Class<T> classOfT){
		try {
			// Closing the reader also closes the stream. Null is returned only for a caught
			// IOException, while Gson's runtime parse errors pass through to the caller.
			JsonReader reader = new JsonReader(new InputStreamReader(in,"UTF-8"));  
			T t = sGson.fromJson(reader, classOfT);
			reader.close();
			return t;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
