/*
 * Wraps each backend call needed to publish an article or tree-hole post and to read or save the
 * user's anonymous identity. Every method takes the matching request from getRequestApi() and
 * passes it through the inherited observe(), so callers get an ObservableSubscribeProxy of a
 * ResponseInfo typed for that endpoint. No method keeps state or changes the data, so the calls
 * can be made in any order.
 */
package com.torrolin.hime.release.loader;

import android.arch.lifecycle.LifecycleOwner;

import com.uber.autodispose.ObservableSubscribeProxy;
import com.torrolin.hime.best.BestLoader;
import com.torrolin.hime.network.ResponseInfo;
import com.torrolin.hime.release.bean.AnonymityTypeInfo;
import com.torrolin.hime.release.bean.AnonymousData;
import com.torrolin.hime.release.bean.ReleaseData;
import com.torrolin.hime.release.bean.ZoneItem;

import java.util.List;
import java.util.Map;

public class ReleaseLoader extends BestLoader {
    /**
     * The owner is handed to BestLoader and is what every observe() call in this class is built
     * against.
     */
    public ReleaseLoader(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * 获取树洞的二级目录
     */
    public ObservableSubscribeProxy<ResponseInfo<List<ZoneItem>>> getTreeHoldName() {
        return observe(getRequestApi().getTreeHoldName());
    }

    /**
     * 获取模块信息
     */
    public ObservableSubscribeProxy<ResponseInfo<List<ZoneItem>>> getZoneInfo() {
        return observe(getRequestApi().getZoneInfo());
    }

    /**
     * 获取模块信息
     */
    public ObservableSubscribeProxy<ResponseInfo<List<ZoneItem>>> getPostZoneList() {
        return observe(getRequestApi().getPostZoneList());
    }

    /**
     * The map is forwarded unchanged as the request fields, so the caller decides every key and
     * value type.
     */
    public ObservableSubscribeProxy<ResponseInfo<ReleaseData>> release(Map<String, Object> map) {
        return observe(getRequestApi().releaseArticle(map));
    }

    /**
     * Takes the same kind of caller-built map as release(), but sends it to the tree-hole endpoint
     * instead.
     */
    public ObservableSubscribeProxy<ResponseInfo<ReleaseData>> releaseTreeHole(Map<String, Object> map) {
        return observe(getRequestApi().releaseTreeHole(map));
    }

    /**
     * 获取匿名头像类型
     */
    public ObservableSubscribeProxy<ResponseInfo<List<AnonymityTypeInfo>>> getAnonymityIcon() {
        return observe(getRequestApi().getAnonymityIcon());
    }

    /**
     * 获取随机的昵称
     */
    public ObservableSubscribeProxy<ResponseInfo<String>> getRandomAnonymity() {
        return observe(getRequestApi().getRandomAnonymity());
    }

    /**
     * 保存或者更新匿名
     *
     * @param nickname 昵称
     * @param icon     头像
     */
    public ObservableSubscribeProxy<ResponseInfo<AnonymousData>> saveAnonymity(String nickname, String icon) {
        return observe(getRequestApi().saveAnonymity(nickname, icon));
    }

    /**
     * 获取用户的匿名信息
     */
    public ObservableSubscribeProxy<ResponseInfo<AnonymousData>> getUserAnonymity() {
        return observe(getRequestApi().getUserAnonymity());
    }

}
