/*
 * Holds one app's listing data: name, package, id, memory figure, path, icon and three flags. The
 * fields are public, so the getters, the setters and direct field access all read and write the
 * same state.
 */
package app.phone.speedboosterpro;

import android.graphics.drawable.Drawable;

public class app_model {
	
	 public String app_name = null;
	 public String app_package_name = null;
	 public String app_id = null;
	 public long app_mem = 0;
	 public String app_path = null;
	 public Drawable bmp = null;
	 public boolean isSelected = false;     
	 /**
	  * Read through getLayoutVisible and written through setLayout, not through accessors named
	  * after the field.
	  */
	 public boolean setlayout = false;
	 public boolean isInstalled = false;
	 
	 	 
	 public boolean getLayoutVisible(){
		 
		 return setlayout;
		 
	 }
	 
	 public void setLayout(boolean value){
		 this.setlayout=value;
	 }
	 
	 
	 /**
	  * Leaves every field at its default: null strings and icon, 0 memory and all three flags
	  * false.
	  */
	 public app_model() { 	    	
	    	}
	 
	 	public String getApp_name() {
			return app_name;
		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public String getApp_id() {
			return app_id;
		}
		
		public void setApp_id(String app_id) {
			this.app_id = app_id;
		}
		
		public long getApp_mem() {
			return app_mem;
		}
		
		public void setApp_mem(long app_mem) {
			this.app_mem = app_mem;
		}

		public String getApp_package_name() {
			return app_package_name;
		}

		public void setApp_package_name(String app_package_name) {
			this.app_package_name = app_package_name;
		}

		public String getApp_Path() {
			return app_path;
		}
		
		public void setApp_Path(String app_path) {
			this.app_path = app_path;
		}
		
		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}		
		
		/**
		 * Keeps the Drawable passed in, and getIcon returns that same reference.
		 */
		public void setIcon(Drawable bitmap) {
			this.bmp = bitmap;
		}

		public Drawable getIcon() {
			return bmp;
		}
		
		
		
		public boolean isInstalled() {
			return isInstalled;
		}

		public void setInstalled(boolean isInstalled) {
			this.isInstalled = isInstalled;
		}

}
