package sybeto.chengyun.ui.setting;

/**
 * The agreement and privacy pages: WebActivity showing the htm_code extra under the title extra.
 */
public class WebActivity2 extends WebActivity {
}
