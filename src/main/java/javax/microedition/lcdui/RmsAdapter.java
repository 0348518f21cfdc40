/*
 * Stores key-tagged values in a record store named at construction, one value per record id, and
 * reads them back. Each record is a UTF key followed by the payload: a UTF string, an int length
 * plus raw bytes, or a single int. Every data method calls openDb first and closeDb last, so the
 * store is open only for one call at a time; the public openDB and closeDB do the raw open and
 * close. Each put and get also saves its key in searchKey, which matches later compares against
 * the key at the start of a record.
 */
package javax.microedition.lcdui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class RmsAdapter
{
    /**
     * Shared instance returned by getInstance, created at class load with a fixed store name; the
     * public constructor can still build other instances.
     */
    private static RmsAdapter rms=new RmsAdapter("TheHappyToon_ali627");
    /**
     * Set by openDB and kept after closeDB; it stays null until an open succeeds, which is the
     * case the db == null checks in the data methods catch.
     */
    private RecordStore db;//数据库
    /**
     * Key of the most recent put or get call, read by matches.
     */
    private String searchKey = null;
    /**
     * True between a successful openDB and a successful closeDB; openDb and closeDb check it so
     * that a repeated open or close is skipped.
     */
    private boolean stateOpen = false;
    private String dbName;//数据库名字

    public RmsAdapter(String dbName)
    {
        this.dbName = dbName;
    }
    public static RmsAdapter getInstance()
    {
        return rms;
    }
    /***
     * 打开数据库
     */
    private void openDb()
    {
        // With no name nothing is opened, and db keeps whatever it held before.
        if (dbName != null)
        {
            if (!stateOpen)
            {openDB();}
        }
    }
    /***
     * 关闭数据库
     */
    private  void closeDb()
    {
        if (stateOpen)
        {closeDB();}
    }
    /***
     * 打开数据库
     */
    public void openDB()
    {
        try
        {
            // The true argument asks for the store to be created if it doesn't exist. Any
            // exception is swallowed, and stateOpen then stays false.
            db = RecordStore.openRecordStore(dbName, true);
            stateOpen = true;
        } catch (Exception e)
        {
        }
    }
    /***
     * 关闭数据库
     */
    public void closeDB()
    {
        try
        {
            // If closing throws, stateOpen stays true, so the next openDb won't reopen and the
            // next closeDb tries to close again.
            db.closeRecordStore();
            stateOpen = false;
        } catch (Exception e)
        {
        }
    }

    public int getNumRecords()
    {
        openDb();
        // -1 is what the caller gets when the count can't be read.
        int records = -1;
        try{ records=db.getNumRecords();  }catch(Exception e){	  }
        closeDb();
        return records;
    }
    public int getUsedSize()
    {
        openDb();
        int size = -1;
        try{ size=db.getSize();  }catch(Exception e){}
        closeDb();
        return size;
    }
    public int getSizeAvailable()
    {
        openDb();
        int size = -1;
        closeDb();
        return size;
    }
    public String getDbName(){
        String dbName=null;
        // The store isn't opened first; any exception from db, including db being null, yields
        // null.
        try{
            dbName=db.getName();
        }catch(Exception e){}
        return dbName;
    }
    public static String[] getAllDbNames()
    {
        // Static, so it works without an instance or an open store.
        return RecordStore.listRecordStores();
    }
    public static void deleteDB(String dbName)
    {
        try
        {
            // Any exception is swallowed, so the caller can't tell whether a store was deleted.
            RecordStore.deleteRecordStore(dbName);

        } catch (Exception e)
        {
        }
    }
    public void put(String key, String value,int recordId)
    {
        openDb();
        // Set before the null check, so searchKey changes even when the call then throws.
        searchKey = key;
        if (value == null || db == null)
            throw new NullPointerException();

        try
        {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream dout =new DataOutputStream(bout);
            // Layout is writeUTF(key) then writeUTF(value): key "a" and value "hi" give 00 01 61
            // then 00 02 68 69, seven bytes.
            dout.writeUTF(key);
            dout.writeUTF(value);
            byte[] data = bout.toByteArray();
            // A missing or empty record at recordId is added under that id; a record with data is
            // overwritten with setRecord.
            if (db.getRecord(recordId)==null || db.getRecord(recordId).length==0)
            {
                db.addRecord(data, 0, data.length,recordId);
            }else
            {
                db.getName();
                db.setRecord(recordId,data, 0, data.length);
            }

            dout.close();
        } catch (Exception e)
        {
            // Any failure while serialising or storing is printed and otherwise ignored; closeDb
            // still runs afterwards.
            e.printStackTrace();
        }
        closeDb();
    }

    public void put(String key, byte[] value,int recordId)
    {
        openDb();
        searchKey = key;
        if (value == null || db == null)
            throw new NullPointerException();

        try
        {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream dout =new DataOutputStream(bout);
            dout.writeUTF(key);
            // Layout is UTF key, 4-byte length, then the bytes, so a 3-byte value adds 7 bytes
            // after the key.
            dout.writeInt(value.length);
            dout.write(value, 0, value.length);
            byte[] data = bout.toByteArray();
            if (db.getRecord(recordId)==null || db.getRecord(recordId).length==0)
            {
                db.addRecord(data, 0, data.length,recordId);
            }else
            {
                db.getName();
                db.setRecord(recordId,data, 0, data.length);
            }

            dout.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        closeDb();
    }

    public void put(String key, int value,int recordId)
    {
        openDb();
        searchKey = key;
        if (db == null)
            throw new NullPointerException();

        try
        {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream dout =new DataOutputStream(bout);
            dout.writeUTF(key);
            // Layout is the UTF key then a 4-byte int.
            dout.writeInt(value);
            byte[] data = bout.toByteArray();
            if (db.getRecord(recordId)==null || db.getRecord(recordId).length==0)
            {
                db.addRecord(data, 0, data.length,recordId);
            }else
            {
                db.getName();
                db.setRecord(recordId,data, 0, data.length);
            }
            dout.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        closeDb();
    }

    public String getString(String key,int recordId)
    {
        openDb();
        searchKey=key;
        String value = null;

        if (db == null)
            throw new NullPointerException();

        try
        {
            if (db.getNumRecords() > 0)
            {
                byte[] data = db.getRecord(recordId);
                DataInputStream din = new DataInputStream( new ByteArrayInputStream(data));
                // The stored key is read and dropped without comparing it to the key argument, so
                // whatever record sits at recordId is returned. Null comes back when the store is
                // empty or reading fails.
                din.readUTF();
                value = din.readUTF();
                din.close();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        closeDb();
        return value;
    }
    public byte[] getByteArray(String key,int recordId)
    {
        openDb();
        searchKey=key;
        byte[] data = null;
        if (db == null)
            throw new NullPointerException();

        try
        {
            if (db.getNumRecords() > 0)
            {
                data = db.getRecord(recordId);
                DataInputStream din =
                        new DataInputStream( new ByteArrayInputStream(data));
                din.readUTF();
                // The stored length sizes the result; the loop fills it and stops early at end of
                // data, so a short record leaves trailing zeros.
                data = new byte[din.readInt()];
                for (int len,   i = 0; i < data.length; i += len)
                {
                    len = din.read(data, i, data.length - i);
                    if (len == -1)
                        break;
                }
                din.close();
            }
        } catch (Exception e)
        {	data = null; e.printStackTrace();	}
        closeDb();
        return data;
    }
    public byte[] getByteArray(String key,int timeoffset,int datalenth,int recordId)
    {
        openDb();
        searchKey=key;
        byte[] data = null;
        if (db == null)
            throw new NullPointerException();

        try
        {
            if (db.getNumRecords() > 0)
            {
                data = db.getRecord(recordId);
                DataInputStream din =
                        new DataInputStream( new ByteArrayInputStream(data));
                din.readUTF();
                din.readInt();
                // After the key and length, timeoffset payload bytes are skipped and datalenth
                // bytes read: for a 10-byte payload, offset 4 and length 3 give payload bytes 4 to
                // 6. If fewer bytes remain, the tail of the result stays zero.
                din.skip(timeoffset);
                data = new byte[datalenth];
                for (int len,   i = 0; i < data.length; i += len)
                {
                    len = din.read(data, i, data.length - i);
                    if (len == -1)
                        break;
                }
                din.close();
            }
        } catch (Exception e)
        {	data = null; e.printStackTrace();	}
        closeDb();
        return data;
    }
    /**
     * 获得存储的int型的值
     * @param key 关键字
     * @param defValue 默认值
     * @return int 返回值
     */
    public int getDefaultInt(String key,int defValue,int recordId)
    {
        openDb();
        searchKey=key;
        // defValue survives when the store is empty or a read fails, for example on a record
        // shorter than the key plus 4 bytes.
        int value = defValue;
        if (db == null)
            throw new NullPointerException();

        try
        {
            if (db.getNumRecords() > 0)
            {
                byte[] data = db.getRecord(recordId);
                DataInputStream din =
                        new DataInputStream( new ByteArrayInputStream(data));
                din.readUTF();
                value = din.readInt();
                din.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        closeDb();
        return value;
    }
    public int getInt(String key,int recordId)
    {
        // 0 is returned when nothing can be read.
        return  getDefaultInt(key,0,recordId);
    }
    public void remove(int recordId)
    {
        openDb();
        if (db == null)
        {
            throw new NullPointerException();
        }
        try
        {
            if (db.getNumRecords() > 0)
            {
                // Deletion is skipped on an empty store; any exception is printed.
                db.deleteRecord(recordId);
            }
        } catch (Exception e)
        {	e.printStackTrace();	}
        closeDb();
    }
    public void removeAll()
    {
        openDb();
        if (db == null)
        {
            throw new NullPointerException();
        }
        try
        {
            // Deletes the whole named store, not single records.
            RecordStore.deleteRecordStore(dbName);
        } catch (Exception e)
        {	e.printStackTrace();	}
        closeDb();
    }
    public boolean matches(byte[] data)
    {
        // 记录开头存储的关键字与searchKey相同时即为匹配
        boolean isMatched = false;
        // Before any put or get, searchKey is null and nothing matches; data that can't be parsed
        // prints the error and also gives false.
        if (searchKey != null)
        {
            try
            {
                DataInputStream stream =
                        new DataInputStream(new ByteArrayInputStream(data));
                String storedKey = stream.readUTF();
                isMatched= searchKey.equals(storedKey);
                stream.close();
            }
            catch (Exception ex)
            {	System.err.println(ex);	}
        }
        return isMatched;
    }
}
