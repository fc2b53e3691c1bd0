package data;

import java.io.File;

/**
 * A route folder under Content/Routes and the route's display name. Routes sort by that name.
 */
public class TtbRouteFolder implements Comparable<TtbRouteFolder> {
	private File routeFolder;
	private String routeName;
	
	public TtbRouteFolder(File routeFolder, String routeName) {
		this.routeFolder = routeFolder;
		this.routeName = routeName;
	}
	
	@Override
	public int compareTo(TtbRouteFolder other) {
		return routeName.compareTo(other.getRouteName());
	}

	public File getRouteFolder() {
		return routeFolder;
	}
	public String getRouteName() {
		return routeName;
	}
}
