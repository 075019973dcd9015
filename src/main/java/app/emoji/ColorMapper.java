/*
 * Holds four untyped slots whose meaning depends on the constructor. One form swaps pixel colors
 * with a pair of parallel color arrays and scratch RGB buffers. Another is a lazily built
 * singleton holding four loaders made from the application context. Another keeps a dependency map
 * for the depth-first sort in visit. The last indexes emoji metadata read from a typeface and
 * metadata reader. apply and visit only work after the matching constructor has filled the slots
 * they cast.
 */
package app.emoji;

import app.support.MetadataTable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.SparseArray;

import androidx.emoji2.text.v_2;

import app.draw.BitmapFilter;
import app.metadata.MetadataReader;
import app.reflect.Logger;

import app.settings.Settings;

import app.collection.ArrayMapCompat;
import app.collection.IntList;
import app.collection.ObjectPool;

import app.util.LruCache;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;

public final class ColorMapper implements BitmapFilter {
	/**
	 * Created by the first getInstance call and returned by every later one.
	 */
	public static ColorMapper instance;

	public Object first;

	public Object second;

	public Object third;

	public Object fourth;

	public ColorMapper() {
	}

	/**
	 * first and second are three-element scratch arrays; third and fourth are parallel color
	 * arrays matched index by index.
	 */
	public ColorMapper(int[] iArr, int[] iArr2) {
		this.first = new int[3];
		this.second = new int[3];
		this.third = iArr;
		this.fourth = iArr2;
	}

	/**
	 * The single-pair form swaps from and to in both directions.
	 */
	public ColorMapper(int from, int to) {
		this.first = new int[3];
		this.second = new int[3];
		this.third = new int[]{from};
		this.fourth = new int[]{to};
	}

	// Swaps the mapped colors, or turns each pixel gray from its red channel when no mapping is set.
	@Override
	public Bitmap apply(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Pixels are read into one row-major array of width*height ints, using width as the
		// stride.
		int[] iArr = new int[width * height];
		bitmap.getPixels(iArr, 0, width, 0, 0, width, height);
		for (int i = iArr.length - 1; i >= 0; --i) {
			int[] iArr2 = (int[]) this.third;
			int[] iArr3 = (int[]) this.fourth;
			if (iArr2 != null || iArr3 != null) {
				// Checks pairs from the highest shared index down and stops at the first match, so
				// each pixel changes at most once. With the pair (red, blue), a red pixel turns
				// blue and a blue one turns red. Entries beyond the shorter array's length are
				// ignored.
				for (int min = Math.min(iArr2.length, iArr3.length) - 1; min >= 0; --min) {
					if (iArr[i] == iArr2[min]) {
						iArr[i] = iArr3[min];
						break;
					}
					if (iArr[i] == iArr3[min]) {
						iArr[i] = iArr2[min];
						break;
					}
				}
			} else {
				int i2 = (iArr[i] & 16711680) >>> 16;
				int[] iArr4 = (int[]) this.first;
				iArr4[0] = i2;
				iArr4[1] = (iArr[i] & 65280) >>> 8;
				iArr4[2] = iArr[i] & 255;
				int[] iArr5 = (int[]) this.second;
				iArr5[0] = i2;
				int i3 = iArr4[0];
				iArr5[1] = i3;
				iArr5[2] = i3;
				// Keeps the alpha byte and copies the red value into all three color channels, so
				// 0x80FF2040 becomes 0x80FFFFFF.
				iArr[i] = (((iArr[i] & (-16777216)) >>> 24) << 24) + (i2 << 16) + (i3 << 8) + i3;
			}
		}
		// The result goes into a new mutable ARGB_8888 copy, leaving the input bitmap's pixels as
		// they were.
		Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		copy.setPixels(iArr, 0, width, 0, 0, width, height);
		return copy;
	}

	/**
	 * Creation and lookup both run under the class lock, so concurrent first calls build one
	 * instance; later calls ignore their arguments.
	 */
	public static synchronized ColorMapper getInstance(Context context, Settings settings) {
		ColorMapper colorMapper;
		synchronized (ColorMapper.class) {
			if (instance == null) {
				ColorMapper colormapper = new ColorMapper();
				// The loaders get the application context, so the singleton holds no reference to
				// the caller's context.
				Context applicationContext = context.getApplicationContext();
				colormapper.first = new ContextBinder(applicationContext, settings);
				colormapper.second = new ConfigLoader(applicationContext, settings);
				colormapper.third = new ResourceLoader(applicationContext, settings);
				colormapper.fourth = new StateLoader(applicationContext, settings);
				instance = colormapper;
			}
			colorMapper = instance;
		}
		return colorMapper;
	}

	// Depth-first visit that appends obj after its dependencies; throws on cycles.
	public void visit(Object obj, ArrayList arrayList, HashSet hashSet) {
		// Nodes already placed return at once. hashSet holds only the nodes on the current path,
		// so meeting one of them again means a cycle.
		if (arrayList.contains(obj)) {
			return;
		}
		if (hashSet.contains(obj)) {
			throw new RuntimeException("This graph contains cyclic dependencies");
		}
		hashSet.add(obj);
		// Dependencies come from the map in second, and a node with no entry is a leaf. With
		// a->[b] and b->[c], visiting a appends c, then b, then a.
		ArrayList arrayList2 = (ArrayList) ((ArrayMapCompat) this.second).getOrDefault(obj, null);
		if (arrayList2 != null) {
			int size = arrayList2.size();
			for (int i = 0; i < size; i++) {
				visit(arrayList2.get(i), arrayList, hashSet);
			}
		}
		hashSet.remove(obj);
		arrayList.add(obj);
	}

	public ColorMapper(Typeface typeface, MetadataReader reader) {
		this.fourth = typeface;
		this.first = reader;
		this.third = new androidx.emoji2.text.s_2(1024);
		// Length of the vector referenced by field 6
		int offset = reader.offset(6);
		int i = 0;
		int count = 0;
		if (offset != 0) {
			int start = offset + reader.position;
			count = ((ByteBuffer) reader.buffer).getInt(((ByteBuffer) reader.buffer).getInt(start) + start);
		}
		// Two chars per entry, enough to hold any code point as a surrogate pair.
		this.second = new char[count * 2];
		int offset2 = reader.offset(6);
		int count2 = 0;
		if (offset2 != 0) {
			int start2 = offset2 + reader.position;
			count2 = ((ByteBuffer) reader.buffer).getInt(((ByteBuffer) reader.buffer).getInt(start2) + start2);
		}
		while (i < count2) {
			v_2 metadata = new v_2(this, i);
			MetadataTable table = metadata.c();
			int offset3 = table.offset(4);
			// Field 4 of each entry is written as chars at index i*2; when the field is absent, 0
			// is written.
			Character.toChars(offset3 != 0 ? ((ByteBuffer) table.buffer).getInt(offset3 + table.position) : 0, (char[]) this.second, i * 2);
			Logger.check("invalid metadata codepoint length", metadata.b() > 0);
			((androidx.emoji2.text.s_2) this.third).a(metadata, 0, metadata.b() - 1);
			i++;
		}
	}

	/**
	 * Kind 7 sets up what visit needs: the dependency map in second, plus a list in third and a
	 * set in fourth. Kinds other than 5 and 7 leave first and third null.
	 */
	public ColorMapper(int i) {
		switch (i) {
			case 5:
				this.first = new ObjectPool();
				this.second = new SparseArray();
				this.third = new IntList();
				this.fourth = new ObjectPool();
				break;
			case 7:
				this.first = new LruCache(10);
				this.second = new ArrayMapCompat();
				this.third = new ArrayList();
				this.fourth = new HashSet();
				break;
			default:
				this.first = null;
				this.second = new ArrayList();
				this.third = null;
				this.fourth = "";
				break;
		}
	}
}
