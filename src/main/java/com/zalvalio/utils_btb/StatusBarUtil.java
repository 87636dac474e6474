package com.zalvalio.utils_btb;

import com.zalvalio.utils.StatusBarUtil1;

/**
 * The business screens' name for StatusBarUtil1 (setStatusBarColor, transparencyBar).
 */
public class StatusBarUtil extends StatusBarUtil1 {
}
