package cz.norvaria.splash;

/*
 * Action which is invoked when splash screen finishes
 */
public interface IAfterSplashFinish {
	public void finishSplash();
}
