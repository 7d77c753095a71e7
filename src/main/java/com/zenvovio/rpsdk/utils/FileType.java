package com.zenvovio.rpsdk.utils;

/**
 * 文件类型 与服务器协议
 */
public enum FileType {
	/**
	 * The server protocol depends on these constants, so keep each name exactly as spelled,
	 * including case, and keep the order unchanged.
	 */
	BoutiqueVisiting, HandOverBook, BoutiqueMaintenance, VisualMerchandisin, PerformanceEvaluation, ProjectHandover, Rectify, BoutiqueInspection, ELearning, UserImage, CustomerImage, StoreImage, Message, Log, TaskAttachment, thumb, PropInfoImage, AndroidAPILog, SSContendImage,videos
	/*
	1、BoutiqueVisiting		精品店拜访

	2、HandOverBook		交接本

	3、BoutiqueMaintenance	精品店维护

	4、VisualMerchandisin	视觉陈列

	5、PerformanceEvaluation 绩效评估

	6、ProjectHandover		项目交接

	7、Rectify		整改

	8、BoutiqueInspection		精品店巡查

	9、ELearning		E-Learning

	10、UserImage		用户头像

	11、CustomerImage		客户图片

	12 StoreImage 	门店图片

	13 Message 		Im

	14 Log 			日志

	15 TaskAttachment  	任务模块中的附件

	16 thumb	缩略图


	17 PropInfoImage		配置信息模块中的图片

	18 AndroidAPILog Android日志上传归档

	19 SSContendImage SS分支中的Ss-Contend的图片
	20  videos 视频 	

	*/
}
