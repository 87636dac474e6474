/*
 * Reads text from app assets, raw resources or class-loader resources, either as one string or as
 * a list of lines. Failures are caught and printed; the methods then return an empty string, an
 * empty list or null instead of throwing.
 */
package Fast.Helper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Assets资源助手类
 *
 */
public class AssetsHelper{

	public static String getFromAssets( Context context ,String fileName ,String charset){
		String result = "";
		try (InputStream in = context.getResources().getAssets().open(fileName)) {
			// The buffer size comes from available() and a single read fills it; the bytes are
			// then decoded with the given charset.
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			result = new String(buffer,charset);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return result;
	}
	public static String getFromAssets( Context context ,String fileName ){
		String result = "";
		try (InputStream in = context.getResources().getAssets().open(fileName)) {
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			// Decodes with the platform's default charset.
			result = new String(buffer);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return result;
	}

	public static String getStringFromRaw(Context context, int resourceId) {    
		String re = "";    
		try (InputStreamReader inputReader = new InputStreamReader(context.getResources().openRawResource(resourceId))) {
			BufferedReader bufReader = new BufferedReader(inputReader);    
			String line = "";    
			while ((line = bufReader.readLine()) != null)    
			re += line;    
		} catch (Exception e) {    
			e.printStackTrace();    
			re = "";
		}    
		return re;    
	} 
	/**
	 * Also drops line breaks; a missing resource gives a null stream, which makes the reader
	 * constructor throw, and the catch turns that into "".
	 */
	public static String getFromAssets(Class<?> loader,String fileName,String charset){
		String result = "";
		try (InputStream is = loader.getResourceAsStream(fileName);
				BufferedReader br = new BufferedReader(new InputStreamReader(is,charset))) {
				String row = null;
				while( (row = br.readLine())!=null ){
					result += row;
				}
		}catch (Exception ex){
			ex.printStackTrace();
			result = "";
		}
		return result;

	}
	public static List<String> getListFromAssets(Context context,String fileName,String charset){
		List<String> result = new ArrayList<String>();
		// Returns an empty list when the asset cannot be opened or read.
		try (InputStream in = context.getResources().getAssets().open(fileName);
			BufferedReader br = new BufferedReader(new InputStreamReader(in,charset))) {
			String lineText = null;
			while( (lineText=br.readLine())!=null ){
				result.add( lineText );
			}
		}catch ( IOException ex){
			ex.printStackTrace();
		}
		return result;
		
	}
	/**
	 * Unlike the Context version, this returns null when the resource is missing or reading fails.
	 */
	public static List<String> getListFromAssets(Class<?> loader,String fileName,String charset){
		List<String> result = null;
		InputStream in = loader.getResourceAsStream(fileName);
		if (in == null) {
			return null;
		}
		// Listing the existing variable in the resource list closes the stream along with the
		// reader.
		try (in;
			BufferedReader br = new BufferedReader(new InputStreamReader(in,charset))) {
			result = new ArrayList<String>();
			String lineText = null;
			while( (lineText=br.readLine())!=null ){
				result.add( lineText );
			}
		}catch ( IOException ex){
			ex.printStackTrace();
			result = null;
		}
		return result;

	}


}
