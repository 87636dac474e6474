/*
 * Plain enum of seven constants with no fields or behaviour of its own.
 */
package Fast.Dialog;

/**
 * 弹窗进出动画(BaseDialog 用窗口动画样式,BasePopupWindow 用进出动画)
 */
public enum BaseAnimationStyle {
	Top_In,
	Top_In_Out,
	Bottom_In,
	Bottom_In_Out,
	Center_In_Out,
	Left_In_Out,
	Right_In_Out,
}
