/*
 * Serializable response holding a result string, a reason and the list of gifs.
 */
package com.lorvelix.model.gif;

import java.io.Serializable;
import java.util.ArrayList;

public class GetGifsRes implements Serializable {

	private static final long serialVersionUID = -5753613805124654865L;

	public String result;
	public String reason;
	public ArrayList<QdGif> gifs;
}
