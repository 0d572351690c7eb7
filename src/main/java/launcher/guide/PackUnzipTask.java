/*
 * Installs a downloaded emoji pack. It checks the .emj file against the pack's MD5 and extracts it
 * with Z7Extractor into a folder named from the package URL. It then parses c.json into a category
 * and stickers, and saves both in EmojiStore unless the pack is already stored. doInBackground
 * returns the pack id on success, or null, and onUnzipped hands that value to onPackReady.
 * resultCode records which step stopped the work and is only kept in the field.
 */
package launcher.guide;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.taldario.lib.emoji.openApi.EmojiApi;
import com.hzy.lib7z.ExtractCallback;
import com.hzy.lib7z.Z7Extractor;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class PackUnzipTask extends AsyncTask<EmojiBean, Void, String> {

    public interface PackCallback {
        void onPackReady(String packId);
        void onPackFailed(EmojiBean pack);
    }

    private PackCallback listener;
    private int resultCode;

    @Override
    protected String doInBackground(EmojiBean... pack) {
        return unzipPack(pack);
    }

    @Override
    protected void onPostExecute(String result) {
        onUnzipped(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Only shows a warning toast. The task still runs, and it returns null if the pack file is
        // not on disk.
        if (!NetworkUtils.isNetworkAvailable(EmojiApi.get().getContext())) {
            Toast.makeText(EmojiApi.get().getContext(), EmojiResources.Strings.download_net_unavailable, Toast.LENGTH_LONG).show();
        }
    }

    public PackUnzipTask(PackCallback listener) {
        this.listener = listener;
    }

    protected String unzipPack(EmojiBean... params) {
        Context context = EmojiApi.get().getContext();
        // Needs at least one pack argument; only the first is used.
        EmojiBean pack = params[0];
        File file = new File(EmojiUtils.getDlsDir(context), pack.getEmojiId() + ".emj");
        if (!file.exists()) {
            return null;
        }

        String fileMD5 = HexUtils.toHexString(DigestUtils.digest("md5", file));
        // On a mismatched digest the file is deleted, so a later attempt has to download it again.
        if (!TextUtils.equals(fileMD5, pack.getEmojiPackageMd5())) {
            file.delete();
            resultCode = 1;
            return null;
        }
        File extractFile;
        try {
            String packageUrl = pack.getEmojiPackageUrl();
            // The folder name is the URL text from the last slash up to the last dot, slash
            // included; a URL ending in /p/abc.7z gives /abc. If the last dot comes before the
            // last slash, substring throws and the catch sets code 2.
            extractFile = new File(EmojiUtils.getEmoticonDir(context), packageUrl.substring(packageUrl.lastIndexOf("/"), packageUrl.lastIndexOf(".")));
            File parentDir = extractFile.getParentFile();
            // Requires the canonical folder to lie under the canonical emoticon directory.
            // Otherwise it sets code 2 and extracts nothing.
            if (parentDir == null || !extractFile.getCanonicalPath().startsWith(parentDir.getCanonicalPath() + File.separator)) {
                resultCode = 2;
                return null;
            }
            if (!extractFile.exists()) {
                extractFile.mkdirs();
            }
        } catch (Exception e) {
            resultCode = 2;
            return null;
        }

        // The extractor reports through callbacks, so the latch blocks this background thread
        // until onSucceed or onError fires. Both count down, and success is judged afterwards only
        // by whether c.json exists.
        final CountDownLatch latch = new CountDownLatch(1);
        Z7Extractor.extractFile(file.getAbsolutePath(), extractFile.getAbsolutePath(), new ExtractCallback() {
            @Override
            public void onError(int errorCode, String message) {
                latch.countDown();
            }

            @Override
            public void onGetFileNum(int fileNum) {

            }

            @Override
            public void onProgress(String name, long progress) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed() {
                latch.countDown();
            }
        });
        // On an interrupt the wait ends early, and the c.json check below decides the outcome.
        try {
            latch.await();
        }catch (InterruptedException e) {

        }
        File categoryFile = new File(extractFile, "c.json");
        if (!categoryFile.exists()) {
            resultCode = 3;
            if (listener != null) {
                listener.onPackFailed(pack);
            }
            return null;
        }
        List<EmojiIconRecord> emojis;
        EmojiCategory category;
        try {
            JSONObject responseJson = new JSONObject(FileUtils.readFile(categoryFile));
            // Passes only the folder name, not its absolute path, so the paths the parser builds
            // are relative to that name.
            emojis = EmojiJsonParser.parseStickers(responseJson, pack, extractFile.getName());
            category = EmojiJsonParser.parseCategory(responseJson, pack, extractFile.getName());
        } catch (Exception e) {
            resultCode = 4;
            if (listener != null) {
                listener.onPackFailed(pack);
            }
            return null;
        }

        if (category != null && emojis != null && emojis.size() != 0) {
            EmojiStore emojiStore = new EmojiStore();
            // For a pack that is already stored, the inserts are skipped but the id is still
            // returned, so the caller treats the pack as ready.
            if (!emojiStore.hasEmoji(category.emojiId)) {
                boolean emojiResult = emojiStore.addEmoji(category);
                boolean stickersResult = emojiStore.addIcons(emojis);
                if (emojiResult && stickersResult) {
                    resultCode = 0;
                } else {
                    resultCode = 5;
                }
            }
            return pack.getEmojiId();
        }
        if (listener != null) {
            listener.onPackFailed(pack);
        }
        return null;

    }

    protected void onUnzipped(String packId) {
        super.onPostExecute(packId);
        if (listener != null) {
            listener.onPackReady(packId);
        }
    }
}
