package Fast.Helper;

import android.content.Context;
import android.content.res.Resources;

/**
 * 资源处理类-简单实用
 */
public class ResourceHelper {
	/**
	 * Looks up resources by name at runtime, which is needed when ids are not known at compile
	 * time.
	 */
	private Resources res;
	private Context context;
	private String defPackage = "";

	public ResourceHelper(Context context) {
		this.context = context;
		res = context.getResources();
		// Names are resolved in the running app's package, not in the library's own package.
		defPackage = context.getPackageName();
	}

	/**
	 * get the id of layout file
	 * 
	 * 参数: layout_mainxml
	 * 
	 * 返回: int
	 */
	public int getLayoutId(String name) {
		// getIdentifier returns 0 when no resource of that name and type exists, so callers should
		// check for 0.
		return res.getIdentifier(name, "layout", defPackage);
	}

	/**
	 * get the id of anim file
	 * 
	 * 参数: anim_mainxml
	 * 
	 * 返回: int
	 */
	public int getAnimId(String name) {
		return res.getIdentifier(name, "anim", defPackage);
	}

	/**
	 * get the id of drawable file
	 * 
	 * 参数: drawable_filename
	 */
	public int getDrawableId(String name) {
		return res.getIdentifier(name, "drawable", defPackage);
	}

	/**
	 * get the id of style file
	 * 
	 * 参数:style_filename
	 */
	public int getStyleId(String name) {
		return res.getIdentifier(name, "style", defPackage);
	}

	/**
	 * get the id of a view id resource
	 * 
	 * 参数: id_name
	 */
	public int getId(String name) {
		return res.getIdentifier(name, "id", defPackage);
	}

	/**
	 * get the id of color file
	 * 
	 * 参数: color_filename
	 */
	public int getColorId(String name) {
		return res.getIdentifier(name, "color", defPackage);
	}

	/**
	 * get the id of array file
	 * 
	 * 参数: array_filename
	 */
	public int getArrayId(String name) {
		return res.getIdentifier(name, "array", defPackage);
	}
}
