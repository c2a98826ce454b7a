/*
 * Maps a numeric type code to a concrete resource class and records the code on the new item: 60
 * gives Directory, 30, 32, 80, 81 and 82 give NewChannel, and 70 gives Series. Any other code
 * throws IllegalArgumentException. createGalmevelResItem is static, so callers need no instance
 * from getInstance.
 */
package galmevel.base;

public class GalmevelResItemFactory {

	private static GalmevelResItemFactory instance = null;
	
	private GalmevelResItemFactory () {}
	
	public static GalmevelResItemFactory getInstance(){
		if(instance == null)
		{
			synchronized(GalmevelResItem.class) {
				if(instance == null)
					instance = new GalmevelResItemFactory();
			}
		}
		return instance;
	}

	public static GalmevelResItem createGalmevelResItem(int sourceType, int resourceId) 
	{
		switch (sourceType) {
		case 60:	
			GalmevelResItem  navigationCategory = new Directory(resourceId);
			navigationCategory.setType(sourceType);
			return navigationCategory;
		case 30:
		case 32:
		case 80:
		case 81:
		case 82:
			GalmevelResItem  channelSource = new NewChannel(resourceId);
			channelSource.setType(sourceType);
			return channelSource;
		case 70:
			GalmevelResItem  tvSeriesSource = new Series(resourceId);
			tvSeriesSource.setType(sourceType);
			return tvSeriesSource;
		default:
			throw new IllegalArgumentException("GalmevelResItem type is illegal");
		}
	}
}
