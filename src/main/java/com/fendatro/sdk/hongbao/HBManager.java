package com.fendatro.sdk.hongbao;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.net.image.DownloadImgUtils;
import com.fendatro.sdk.net.status.BaseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载红包的管理类
 */

public class HBManager {

    List<String> urls = new ArrayList<>();
    private ThreadPoolExecutor threadPoolExecutor;
    // 计数器 加载完成之后是否显示 红包图片
    private AtomicInteger overLoadNumber = new AtomicInteger(0);

    /**
     * Only non-empty urls are kept, so there are at most four.
     */
    public HBManager() {
        if (!TextUtils.isEmpty(BaseInfo.logo_url_big))
            urls.add(BaseInfo.logo_url_big);// 大红包封面
        if (!TextUtils.isEmpty(BaseInfo.logo_url_big_red))
            urls.add(BaseInfo.logo_url_big_red);// 大红包图片
        if (!TextUtils.isEmpty(BaseInfo.logo_url_small))
            urls.add(BaseInfo.logo_url_small);// 悬浮红包封面
        if (!TextUtils.isEmpty(BaseInfo.logo_url_small_red))
            urls.add(BaseInfo.logo_url_small_red);// 悬浮红包图片
        // The executor stays null when there are no urls, and downloadImg then returns early.
        if (urls.size()==0)
            return;
        // With at most four tasks and four core threads, each execute starts its own thread, so
        // the queue of 2 and the maximum of 5 are never used.
        threadPoolExecutor = new ThreadPoolExecutor(4, 5, 1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(2));
        // Idle threads end after the second above, so a finished manager keeps none.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * 下载图片
     */
    public void downloadImg() {
        if (urls.size()==0)
            return;
        for (int i = 0; i < urls.size(); i++) {
            final String hbUrl = urls.get(i);
            if (TextUtils.isEmpty(hbUrl)) {
                Log.i("hongbao url is empty , so return");
                return;
            }
            if (threadPoolExecutor==null)
                return;
            threadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = DownloadImgUtils.downloadImgByUrl(hbUrl);
                    if (bitmap != null) {
                        HBFileUtils.save(bitmap, hbUrl);
                    }
                    // Every finished download counts, saved or not, so sethongbao runs once the
                    // last of the configured urls is done; it shows what was saved. The counter
                    // is never reset, so calling downloadImg again on the same instance fires
                    // once more for each later download.
                    if (overLoadNumber.incrementAndGet()>=urls.size()){
                        // Without a current activity the update is dropped, not retried.
                        if (SDK.getInstance().getActivity()!=null){
                            synchronized (HBManager.class){
                                //下载成功
                                SDK.getInstance().runOnMainThread(SDK.getInstance().getActivity(), new Runnable() {
                                    @Override
                                    public void run() {
                                        FloatView.getInstance().sethongbao();
                                    }
                                });
                            }

                        }
                    }
                }
            });
        }
    }

}
