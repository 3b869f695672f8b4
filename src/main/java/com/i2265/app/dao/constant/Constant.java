package com.i2265.app.dao.constant;

public class Constant {
	/**
	 * BaseUrl:所有http请求的Url前缀
	 */
	public static final String BaseUrl = "http://api.appstore.example/appInterface/";
	/**
	 * Game_Version: 获取游戏版本信息接口
	 */
	public static final String Game_Version = "get_app_version";
	/**
	 * ClassicItem : 获取经典推荐列表接口
	 */
	public static final String ClassicItem = "get_class_app";
	/**
	 * GameDetial : 获取游戏详情接口
	 */
	public static final String GameDetial = "get_app_info";
	/**
	 * Get_Comment : 获取游戏评论接口
	 */
	public static final String Get_Comment = "get_pin_lun";
	/**
	 * Get_search_app : 获取搜索结果接口
	 */
	public static final String Get_search_app = "get_search_app";
	/**
	 * GetImg :获取Banner图片接口
	 */
	public static final String GetImg = "get_index_img";
	/**
	 * GetTypeList :获取模块开关状态接口
	 */
	public static final String GetTypeList = "get_app_switch";
	/**
	 * Main: 获取分类列表接口
	 */
	public static final String Main = "get_type_list";
	/**
	 * Save_Comment : 保存游戏评论接口
	 */
	public static final String Save_Comment = "save_pin_lun";
	/**
	 * SearchKey : 获取搜索热词接口
	 */
	public static final String SearchKey = "get_search";

}
