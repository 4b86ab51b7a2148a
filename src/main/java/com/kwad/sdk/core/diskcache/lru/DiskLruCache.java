package com.kwad.sdk.core.diskcache.lru;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A cache of files in one directory, bounded in bytes. Each entry has a key and valueCount files;
 * when the total size passes maxSize the least recently used entries are removed. A journal records
 * every edit, read and removal, so the entries and their order survive a restart.
 */
public final class DiskLruCache {
    private static final String JOURNAL = "journal";
    private static final String MAGIC = "DiskLruCache";
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    private final File journalFile;
    // Access order: iteration starts at the least recently used entry.
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<String, Entry>(0, 0.75f, true);
    private long size;
    private int redundantOpCount;
    private Writer journalWriter;

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.journalFile = new File(directory, JOURNAL);
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
            } catch (Exception e) {
                // A journal of another version or a broken one: start empty.
                cache.lruEntries.clear();
                cache.size = 0;
                deleteContents(directory);
            }
        }
        directory.mkdirs();
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(journalFile), StandardCharsets.UTF_8));
        try {
            if (!MAGIC.equals(reader.readLine()) || !String.valueOf(appVersion).equals(reader.readLine())
                    || !String.valueOf(valueCount).equals(reader.readLine())) {
                throw new IOException("journal header mismatch");
            }
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(" ");
                String key = parts[1];
                if (REMOVE.equals(parts[0])) {
                    lruEntries.remove(key);
                    continue;
                }
                Entry entry = lruEntries.get(key);
                if (READ.equals(parts[0])) {
                    continue;
                }
                if (entry == null) {
                    entry = new Entry(key);
                    lruEntries.put(key, entry);
                }
                if (CLEAN.equals(parts[0]) && parts.length == 2 + valueCount) {
                    entry.readable = true;
                    entry.currentEditor = null;
                    for (int i = 0; i < valueCount; i++) {
                        entry.lengths[i] = Long.parseLong(parts[2 + i]);
                    }
                } else if (DIRTY.equals(parts[0])) {
                    entry.currentEditor = new Editor(entry);
                } else {
                    throw new IOException("bad journal line: " + line);
                }
            }
        } finally {
            reader.close();
        }
        // An edit that never completed leaves nothing behind.
        for (Iterator<Entry> it = lruEntries.values().iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            for (int i = 0; i < valueCount; i++) {
                if (entry.currentEditor == null) {
                    size += entry.lengths[i];
                } else {
                    entry.cleanFile(i).delete();
                    entry.dirtyFile(i).delete();
                }
            }
            if (entry.currentEditor != null) {
                it.remove();
            }
        }
    }

    // Writes a journal of the current entries only, replacing the old one.
    private synchronized void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        File tmp = new File(directory, JOURNAL + ".tmp");
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8));
        try {
            writer.write(MAGIC + "\n" + appVersion + "\n" + valueCount + "\n");
            for (Entry entry : lruEntries.values()) {
                writer.write(entry.currentEditor != null ? DIRTY + ' ' + entry.key + '\n' : CLEAN + ' ' + entry.key + entry.lengthsLine() + '\n');
            }
        } finally {
            writer.close();
        }
        if (!tmp.renameTo(journalFile)) {
            throw new IOException("cannot write " + journalFile);
        }
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), StandardCharsets.UTF_8));
        redundantOpCount = 0;
    }

    /**
     * Returns the entry's files, or null if it has none yet.
     */
    public synchronized Snapshot get(String key) throws IOException {
        Entry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        File[] files = new File[valueCount];
        for (int i = 0; i < valueCount; i++) {
            files[i] = entry.cleanFile(i);
        }
        journalWriter.write(READ + ' ' + key + '\n');
        journalOp();
        return new Snapshot(files);
    }

    /**
     * Returns an editor for the entry, or null while another edit of it is open.
     */
    public synchronized Editor edit(String key) throws IOException {
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        entry.currentEditor = new Editor(entry);
        // Written at once, so a crash during the edit leaves a record of it.
        journalWriter.write(DIRTY + ' ' + key + '\n');
        journalWriter.flush();
        return entry.currentEditor;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        // A new entry needs every value written.
        for (int i = 0; i < valueCount && success && !entry.readable; i++) {
            success = entry.dirtyFile(i).exists();
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.dirtyFile(i);
            if (success && dirty.exists()) {
                File clean = entry.cleanFile(i);
                clean.delete();
                dirty.renameTo(clean);
                long length = clean.length();
                size += length - entry.lengths[i];
                entry.lengths[i] = length;
            } else {
                dirty.delete();
            }
        }
        entry.currentEditor = null;
        if (entry.readable || success) {
            entry.readable = true;
            journalWriter.write(CLEAN + ' ' + entry.key + entry.lengthsLine() + '\n');
            journalWriter.flush();
        } else {
            lruEntries.remove(entry.key);
            journalWriter.write(REMOVE + ' ' + entry.key + '\n');
        }
        trimToSize();
        journalOp();
    }

    /**
     * Drops the entry and its files; false if it is missing or being edited.
     */
    public synchronized boolean remove(String key) throws IOException {
        Entry entry = lruEntries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            entry.cleanFile(i).delete();
            size -= entry.lengths[i];
        }
        lruEntries.remove(key);
        journalWriter.write(REMOVE + ' ' + key + '\n');
        journalOp();
        return true;
    }

    public synchronized void flush() throws IOException {
        trimToSize();
        journalWriter.flush();
    }

    /**
     * Deletes every entry and file; the cache stays open and empty.
     */
    public synchronized void delete() throws IOException {
        journalWriter.close();
        journalWriter = null;
        lruEntries.clear();
        size = 0;
        deleteContents(directory);
        directory.mkdirs();
        rebuildJournal();
    }

    private void trimToSize() throws IOException {
        Iterator<String> keys = new ArrayList<String>(lruEntries.keySet()).iterator();
        while (size > maxSize && keys.hasNext()) {
            remove(keys.next());
        }
    }

    // The journal is compacted once most of its lines are stale.
    private void journalOp() throws IOException {
        redundantOpCount++;
        if (redundantOpCount >= 2000 && redundantOpCount >= lruEntries.size()) {
            rebuildJournal();
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private final class Entry {
        final String key;
        final long[] lengths = new long[valueCount];
        boolean readable;
        Editor currentEditor;

        Entry(String key) {
            this.key = key;
        }

        File cleanFile(int index) {
            return new File(directory, key + "." + index);
        }

        File dirtyFile(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }

        String lengthsLine() {
            StringBuilder line = new StringBuilder();
            for (long length : lengths) {
                line.append(' ').append(length);
            }
            return line.toString();
        }
    }

    public final class Editor {
        private final Entry entry;

        private Editor(Entry entry) {
            this.entry = entry;
        }

        // The value is written to a side file until commit.
        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(entry.dirtyFile(index));
        }

        public void commit() throws IOException {
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }

    public static final class Snapshot {
        private final File[] files;

        private Snapshot(File[] files) {
            this.files = files;
        }

        public File getFile(int index) {
            return files[index];
        }
    }
}
