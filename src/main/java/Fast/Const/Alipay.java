package Fast.Const;

/**
 * 支付宝应用参数
 */
public class Alipay {
}
