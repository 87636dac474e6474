package Fast;

import Fast.Activity.BaseApplication;

/**
 * Application for framework tests: BaseApplication with nothing added.
 */
public class TestApplication extends BaseApplication {
	@Override
	protected void _OnInit() {
	}
}
