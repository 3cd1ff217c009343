/*
 * A local image with path, rotation and thumbnail path, whose identity is its path alone.
 */
package com.lorvelix.entity;

public class LocalAlbum{
	 public String path;
	 public String rotate;
	 public String thumbPath;
	 @Override
		public int hashCode() {
			// Standard 31-based hash of path only; a null path hashes to 31.
			final int prime = 31;
			int result = 1;
			result = prime * result + ((path == null) ? 0 : path.hashCode());
			return result;
		}
	 
		@Override
		public boolean equals(Object obj) {
			// Equal only for the exact same class with equal paths, two null paths counting as
			// equal; rotate and thumbPath are ignored.
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			LocalAlbum other = (LocalAlbum) obj;
			if (path == null) {
				if (other.path != null)
					return false;
			} else if (!path.equals(other.path))
				return false;
			return true;
		}

}
