/*
 * Holds one font path string, which can be read only through getFontPath.
 */
package Fast.Const;

/**
 * 系统字体:assets 中的字体路径,空为系统默认字体
 */
public class SystemFont {
	private String FontPath = "";

	public String getFontPath() {
		return FontPath;
	}
}
