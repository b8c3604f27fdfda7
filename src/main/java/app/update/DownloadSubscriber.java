/*
 * Streams a MarketItem's URL into a file under the app's root path, emitting the same mutable item
 * each time its progress fields change. downloadStatus goes to 1 once the response is open, 2
 * after each chunk written, and 4 at the end, when the file is checked and downloadOK and selected
 * take the check's result. Exceptions in the download are only printed, and the final emission and
 * onComplete still follow unless the emitter is disposed.
 */
package app.update;

import com.ixrivex.store.datas.MarketItem;
import com.ixrivex.store.utils.AppMain;
import com.rendara.utils.OKHttpUtils;
import com.rendara.utils.Utils;

import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class DownloadSubscriber implements ObservableOnSubscribe<MarketItem> {

    public final MarketItem marketItem;

    public DownloadSubscriber(MarketItem bean) {
        this.marketItem = bean;
    }

    @Override
    public final void subscribe(ObservableEmitter<MarketItem> emitter) {
        ResponseBody respBoby = null;
        InputStream s = null;
        java.io.File file = null;
        FileOutputStream fs = null;
        // 500 KiB read buffer: 50 * 1024 * 10 = 512000 bytes.
        byte[] buffer = new byte[50 * 1024 * 10];
        try {
            String url = this.marketItem.url;
            // The file name is the text after the last slash, trimmed; a URL with no slash gives
            // index 0 and uses the whole URL.
            file = new java.io.File(Utils.getRootPath(AppMain.ctx()), url.substring(url.lastIndexOf("/") + 1).trim());

            respBoby = OKHttpUtils.getIns().getUrlBoby(url);
            s = respBoby.byteStream();

            // OkHttp reports -1 when the length is unknown; progress then stays 0 below.
            long rspSize = respBoby.contentLength();
            fs = new FileOutputStream(file);
            long progressSize = 0;
            int bytesRead = 0;
            // Resets result fields so a reused item does not show a previous run's outcome.
            this.marketItem.totalBytes = rspSize;
            this.marketItem.progress = 0;
            this.marketItem.progressBytes = 0;
            this.marketItem.downloadOK = false;
            this.marketItem.localFile = null;
            this.marketItem.downloadStatus = 1;
            if (!emitter.isDisposed()) {
                emitter.onNext(this.marketItem);
            }
            Thread.sleep(100);
            // Disposal stops the loop early, leaving a partial file that the finally block still
            // checks.
            while (!emitter.isDisposed() && (bytesRead = s.read(buffer)) > 0) {
                fs.write(buffer, 0, bytesRead);
                progressSize += bytesRead;
                this.marketItem.progressBytes = progressSize;
                // Double division avoids integer truncation, e.g. 256000 of 512000 bytes gives 50.
                this.marketItem.progress = rspSize > 0 ? (int) ((((double) progressSize) / rspSize) * 100) : 0;
                this.marketItem.downloadStatus = 2;
                emitter.onNext(this.marketItem);
            }
            fs.flush();
            fs.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Each close has its own guard because any of these may still be null when an
                // earlier step threw.
                fs.close();
            } catch (Exception ex) {
            }
            try {
                s.close();
            } catch (Exception ex) {
            }
            try {
                respBoby.close();
            } catch (Exception ex) {
            }

            // file is set before the network call, so it is null only if building the path failed.
            if (file != null) {
                this.marketItem.localFile = file;
                this.marketItem.downloadOK = Utils.checkApkFOK(AppMain.ctx(), file.getAbsolutePath());
                this.marketItem.selected = this.marketItem.downloadOK;
            } else {
                this.marketItem.downloadOK = false;
                this.marketItem.localFile = null;
                this.marketItem.selected = false;
            }
            this.marketItem.downloadStatus = 4;
            // The final status and completion are skipped once disposed, e.g. after
            // cancelDownload.
            if (!emitter.isDisposed()) {
                emitter.onNext(this.marketItem);
                emitter.onComplete();
            }
        }
    }
}
