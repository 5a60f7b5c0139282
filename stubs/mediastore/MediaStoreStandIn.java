/*
 * Stand-in for the device's media store, a host service that the JVM host (Robolectric) does not
 * have. It is a ContentProvider for authority "media" that tests and the start register with
 * Robolectric (Robolectric.setupContentProvider(MediaStoreStandIn.class, "media")); the app's
 * manifest never names it. Its rows are built from the real files of the folders handed to
 * addFolder: images (_id, _data, bucket_id, bucket_display_name, width, height, mime_type) and
 * audio (_id, _display_name, _data, _size, duration, title, mime_type). It answers queries on
 * content://media/external/{images,audio}/media[/id] with the projection, a "col = ?" or
 * "col != ?" selection and an "a ASC, LOWER(b) DESC" order, inserts a _data row, and opens a
 * row's file. Video rows are not kept: a video delete removes nothing.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreStandIn extends ContentProvider {
    private static final String[] IMAGE_COLUMNS = {"_id", "_data", "bucket_id", "bucket_display_name", "width", "height", "mime_type"};
    private static final String[] AUDIO_COLUMNS = {"_id", "_display_name", "_data", "_size", "duration", "title", "mime_type"};
    private static final Pattern SELECTION = Pattern.compile("\\s*(\\w+)\\s*(!=|=)\\s*\\?\\s*");
    private static final Pattern ORDER = Pattern.compile("\\s*(?:LOWER\\((\\w+)\\)|(\\w+))\\s*(ASC|DESC)?\\s*", Pattern.CASE_INSENSITIVE);
    private static final int[] MP3_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};

    private static final List<ContentValues> images = new ArrayList<>();
    private static final List<ContentValues> audio = new ArrayList<>();
    private static long nextId = 1;

    /** Adds a row for every image and audio file of the folder. */
    public static void addFolder(File folder) {
        File[] files = folder.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (name.matches(".*\\.(jpe?g|png)")) add(true, file);
            else if (name.matches(".*\\.(mp3|m4a)")) add(false, file);
        }
    }

    /** Forgets every row (a new test starts with an empty store). */
    public static synchronized void clear() {
        images.clear();
        audio.clear();
    }

    private static synchronized Uri add(boolean image, File file) {
        ContentValues row = new ContentValues();
        long id = nextId++;
        row.put("_id", id);
        row.put("_data", file.getAbsolutePath());
        String name = file.getName();
        if (image) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            File parent = file.getAbsoluteFile().getParentFile();
            row.put("bucket_id", String.valueOf(parent.getAbsolutePath().hashCode()));
            row.put("bucket_display_name", parent.getName());
            row.put("width", options.outWidth);
            row.put("height", options.outHeight);
            row.put("mime_type", name.toLowerCase(Locale.US).endsWith(".png") ? "image/png" : "image/jpeg");
            images.add(row);
        } else {
            row.put("_display_name", name);
            row.put("_size", file.length());
            row.put("duration", durationMs(file));
            row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            row.put("mime_type", name.toLowerCase(Locale.US).endsWith(".mp3") ? "audio/mpeg" : "audio/mp4");
            audio.add(row);
        }
        return ContentUris.withAppendedId(tableUri(image), id);
    }

    /** The length of a constant-bitrate MPEG-1 layer III file, read from its first frame header. */
    private static long durationMs(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[10];
            in.readFully(head);
            long start = 0;
            if (head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
                start = 10 + ((head[6] & 0x7f) << 21 | (head[7] & 0x7f) << 14 | (head[8] & 0x7f) << 7 | (head[9] & 0x7f));
            }
            for (long pos = start; pos + 4 <= in.length(); pos++) {
                in.seek(pos);
                int b0 = in.read(), b1 = in.read(), b2 = in.read();
                if (b0 == 0xff && (b1 & 0xfe) == 0xfa && (b2 >> 4) > 0 && (b2 >> 4) < 15) {
                    return (in.length() - pos) * 8 / MP3_KBPS[b2 >> 4];
                }
            }
        } catch (IOException ignored) {
        }
        return 0;
    }

    private static Uri tableUri(boolean image) {
        return Uri.parse("content://media/external/" + (image ? "images" : "audio") + "/media");
    }

    private static List<ContentValues> table(Uri uri) {
        String kind = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
        return kind.equals("images") ? images : kind.equals("audio") ? audio : new ArrayList<ContentValues>();
    }

    private static synchronized List<ContentValues> rows(Uri uri) {
        List<ContentValues> rows = new ArrayList<>(table(uri));
        if (uri.getPathSegments().size() > 3) {
            String id = uri.getLastPathSegment();
            List<ContentValues> one = new ArrayList<>();
            for (ContentValues row : rows) if (row.getAsString("_id").equals(id)) one.add(row);
            return one;
        }
        return rows;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> rows = rows(uri);
        if (selection != null) {
            Matcher m = SELECTION.matcher(selection);
            // Only a single "col = ?" or "col != ?" condition is accepted and anything else throws
            // IllegalArgumentException, while the platform media store takes general SQL WHERE
            // clauses.
            if (!m.matches()) throw new IllegalArgumentException("selection not supported: " + selection);
            boolean equal = m.group(2).equals("=");
            List<ContentValues> kept = new ArrayList<>();
            for (ContentValues row : rows) {
                if (selectionArgs[0].equals(row.getAsString(m.group(1))) == equal) kept.add(row);
            }
            rows = kept;
        }
        if (sortOrder != null) {
            Comparator<ContentValues> order = null;
            for (String term : sortOrder.split(",")) {
                Matcher m = ORDER.matcher(term);
                if (!m.matches()) throw new IllegalArgumentException("order not supported: " + sortOrder);
                Comparator<ContentValues> next = by(m.group(1) != null ? m.group(1) : m.group(2), m.group(1) != null);
                if ("DESC".equalsIgnoreCase(m.group(3))) next = next.reversed();
                order = order == null ? next : order.thenComparing(next);
            }
            rows.sort(order);
        }
        String[] columns = projection != null ? projection : table(uri) == images ? IMAGE_COLUMNS : AUDIO_COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    private static Comparator<ContentValues> by(final String column, final boolean lower) {
        return (a, b) -> {
            Object x = a.get(column), y = b.get(column);
            if (x instanceof Number && y instanceof Number) {
                return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
            }
            String s = String.valueOf(x), t = String.valueOf(y);
            return lower ? s.toLowerCase(Locale.US).compareTo(t.toLowerCase(Locale.US)) : s.compareTo(t);
        };
    }

    @Override
    public String getType(Uri uri) {
        List<ContentValues> rows = rows(uri);
        return rows.size() == 1 ? rows.get(0).getAsString("mime_type") : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return add(table(uri) == images, new File(values.getAsString("_data")));
    }

    /**
     * Nothing is removed and 0 is returned for any URI, images and audio included, while the
     * platform media store deletes the matching rows, so a deleted file keeps its row here until
     * clear() runs.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * No row changes and 0 is returned, while the platform media store applies the given values to
     * the matching rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<ContentValues> rows = rows(uri);
        if (rows.size() != 1) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File(rows.get(0).getAsString("_data")), ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
