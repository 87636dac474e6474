package Fast.Helper;

/**
 * 图片类型
 * FILE_PATH    本地路径
 * FILE_URL     网络路径
 * FILE_RESOURCE_ID     资源id
 *
 */
public enum ImageLoaderType {
	FILE_PATH, FILE_URL,FILE_RESOURCE_ID
}
