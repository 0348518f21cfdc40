package javax.microedition.lcdui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * MIDP record store kept in the app's files folder: one folder a store, one file a record, named
 * by its id, so that what one run writes the next reads back.
 */
public class RecordStore {
	private final File dir;

	private RecordStore(File dir) {
		this.dir = dir;
	}

	private static File root() {
		// Image.context must be set, through Image.setConfig, before any store is used.
		return new File(Image.context.getFilesDir(), "rms");
	}

	public static RecordStore openRecordStore(String name, boolean create) throws IOException {
		File dir = new File(root(), name);
		// An existing folder is used as it is. Otherwise the folder is made, but only when create
		// is true.
		if (!dir.isDirectory() && !(create && dir.mkdirs())) {
			throw new IOException("no record store " + name);
		}
		return new RecordStore(dir);
	}

	public static String[] listRecordStores() {
		// Null when the rms folder does not exist yet, for example before any store has been
		// created.
		return root().list();
	}

	public static void deleteRecordStore(String name) throws IOException {
		File dir = new File(root(), name);
		File[] records = dir.listFiles();
		// listFiles is null when the store's folder is missing.
		if (records == null) {
			throw new IOException("no record store " + name);
		}
		for (File f : records) {
			f.delete();
		}
		// Records are deleted first, because a folder that still holds files is not deleted.
		dir.delete();
	}

	public void closeRecordStore() {
	}

	public String getName() {
		return dir.getName();
	}

	public int getNumRecords() {
		return dir.list().length;
	}

	public int getSize() {
		int size = 0;
		for (File f : dir.listFiles()) {
			// The sum of the record files' sizes in bytes, narrowed to int.
			size += f.length();
		}
		return size;
	}

	/** The record, or null when there is none under this id. */
	public byte[] getRecord(int recordId) throws IOException {
		File f = new File(dir, "" + recordId);
		if (!f.isFile()) {
			return null;
		}
		RandomAccessFile in = new RandomAccessFile(f, "r");
		try {
			byte[] data = new byte[(int) in.length()];
			in.readFully(data);
			return data;
		} finally {
			in.close();
		}
	}

	/** Adds the record under the given id. */
	public int addRecord(byte[] data, int offset, int numBytes, int recordId) throws IOException {
		// The caller picks the id. A record already under that id is overwritten.
		setRecord(recordId, data, offset, numBytes);
		return recordId;
	}

	public void setRecord(int recordId, byte[] data, int offset, int numBytes) throws IOException {
		// FileOutputStream truncates the file, so the whole record is replaced and no tail of the
		// old data is left.
		FileOutputStream out = new FileOutputStream(new File(dir, "" + recordId));
		try {
			out.write(data, offset, numBytes);
		} finally {
			out.close();
		}
	}

	public void deleteRecord(int recordId) throws IOException {
		// Deleting an id that has no record throws.
		if (!new File(dir, "" + recordId).delete()) {
			throw new IOException("no record " + recordId);
		}
	}
}
