/*
 * Paged resource list tab: a RecyclerView fed by getresourceslist, with pull-to-refresh and
 * load-more from SmartRefreshLayout. page starts at 1, refresh resets it, and each completed
 * request increments it. A loading flag drops calls made while a request is pending. Requests send
 * the stored userID, or a guest placeholder, with a page size of 10. Tapping an item calls
 * showdiolog, which requires login, fires a tracking call through addAPPBehavior and shows the
 * item's image with save and share actions loaded through Glide.
 */
package com.tx.weituyuncommunity.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.adapter.ResourcesAdapter;
import com.tx.weituyuncommunity.api.ApiRetrofit;
import com.tx.weituyuncommunity.entity.Codeentity;
import com.tx.weituyuncommunity.entity.Resourcesentity;
import com.tx.weituyuncommunity.util.SDCardUtil;
import com.tx.weituyuncommunity.util.ShareArticle;
import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.view.sonview.my.login.LoginActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResourcesFragment extends Fragment {
    private ResourcesAdapter resourcesAdapter;
    private LinearLayoutManager manager;
    private RecyclerView resourcesry;
    private RefreshLayout refreshLayout;
    /**
     * 1-based number of the next page to request. onNext also reads it to tell an empty first page
     * from the end of the list.
     */
    private int page = 1;
    private ImageView icon_novisitor;
    private TextView tv_no_date;
    private AlertDialog alertDialog;
    /**
     * Progress indicator, hidden once any request ends, whether it succeeded or failed.
     */
    private ProgressBar bufferid;
    /**
     * Load guard for getresourceslist, cleared when the page load ends.
     */
    boolean loading = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resources, container, false);
        tv_no_date = view.findViewById(R.id.tv_no_date);
        icon_novisitor = view.findViewById(R.id.image_no_visitor);
        bufferid = view.findViewById(R.id.bufferid);
        resourcesry = view.findViewById(R.id.rlvisitor);
        manager = new LinearLayoutManager(getContext());
        resourcesry.setLayoutManager(manager);
        resourcesAdapter = new ResourcesAdapter(getContext());
        resourcesry.setAdapter(resourcesAdapter);
        // A click passes the item's image URL to showdiolog; long clicks are ignored.
        resourcesAdapter.setOnItemClickListener(new ResourcesAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Resourcesentity.InfoBean info) {
                showdiolog(info.getImgUrl());
            }

            @Override
            public void onLongClick(View view, int postion) {

            }
        });
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.autoRefresh();
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setFooterMaxDragRate(1.5f);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Set back to 1 before the request, so the reload starts from the first page; the
                // adapter is refreshed before new rows are added.
                page = 1;
                resourcesAdapter.refresh();
                getresourceslist();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Requests the current page, which the last completed request has already
                // advanced.
                getresourceslist();
            }
        });

        return view;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void getresourceslist() {
        // Any call made while a request is pending returns here without sending anything.
        if (loading) {
            return;
        } else {
            loading = true;
        }
        // Without a stored userID the guest placeholder is sent. The page number and the page size
        // of 10 are sent as strings.
        ApiRetrofit.getInstance().getApiService().getResources(SharedUtil.getString("userID") == null ? "游客" : SharedUtil.getString("userID"), page + "", "10").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Resourcesentity>() {
            @Override
            public void onCompleted() {
                loading = false;
                // Incremented only on completion, not on error, so a failed page is requested
                // again on the next load.
                page++;
                // Only the refresh is finished here; load-more is finished in onNext for code 1.
                refreshLayout.finishRefresh();
                bufferid.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                loading = false;
                // A failure ends both refresh and load-more and replaces the list with the error
                // image and text, hiding it even if earlier pages were showing.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                icon_novisitor.setVisibility(View.VISIBLE);
                tv_no_date.setText("网络故障，请检查网络");
                tv_no_date.setVisibility(View.VISIBLE);
                bufferid.setVisibility(View.GONE);
                resourcesry.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Resourcesentity resourcesentity) {
                System.out.println(resourcesentity.toString());
                // Code 1 appends the page. Any other code on page 1 shows the empty state; on a
                // later page it marks the list as having no more data.
                if (resourcesentity.getCode() == 1) {
                    Log.d("print", getClass().getSimpleName() + ">>>>------------->" + resourcesentity.getInfo());
                    tv_no_date.setVisibility(View.GONE);
                    icon_novisitor.setVisibility(View.GONE);
                    resourcesry.setVisibility(View.VISIBLE);
                    resourcesAdapter.addDatas(resourcesentity.getInfo());
                    refreshLayout.finishLoadMore();
                } else {
                    // page still holds the requested number here, because onCompleted increments
                    // it only after onNext.
                    if (page == 1) {
                        icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("暂无数据");
                        tv_no_date.setVisibility(View.VISIBLE);
                        resourcesry.setVisibility(View.GONE);
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
    }

    /**
     * Needs a stored userID, otherwise the login screen opens. The tracking call is sent before
     * the dialog is built and is not waited on.
     */
    public void showdiolog(final String path) {
        if (SharedUtil.getString("userID")==null){
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        addAPPBehavior("人脉广场","查看资源");

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_resourcesqr, null);
        view.findViewById(R.id.saveimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed first; the image is then loaded again as a Bitmap by Glide
                // for saving.
                alertDialog.dismiss();
                Glide.with(getContext()).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            Log.d("print", getClass().getSimpleName() + ">>>>------baoc------->");
                            // savePhotoToSD returns the saved path or null. With a path,
                            // MediaScannerConnection indexes the file so media apps can find it,
                            // and the toast shows the path; with null, a different toast is shown.
                            String photo = SDCardUtil.savePhotoToSD(resource, getContext());
                            if (photo != null) {
                                MediaScannerConnection.scanFile(getContext(), new String[]{photo}, null, null);
                                Toast.makeText(getContext(), "保存至" + photo, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

            }
        });
        view.findViewById(R.id.sharewechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Glide.with(getContext()).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            // The loaded Bitmap is handed to SharePosters; its cancel callback
                            // does nothing.
                            new ShareArticle().SharePosters(getContext(), resource, new ShareArticle.Isshowlistener() {
                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });
            }
        });

        // Tapping the large image only closes the dialog.
        ImageView qrimage = view.findViewById(R.id.qrphonedialog);
        qrimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        Glide.with(getContext()).load(path).into(qrimage);
        alertDialog = new AlertDialog.Builder(getContext()).setView(view).create();
        alertDialog.show();
        // The width is set after show() so it acts on the created window. It is four fifths of the
        // screen, using integer division: on a 1080 px screen, 1080 / 5 * 4 = 864 px.
        alertDialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels / 5 * 4, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Fire-and-forget tracking call with no login check. Its callbacks only log; the load guard is
     * left to the page load.
     */
    public void addAPPBehavior(final String activitystr,final String buttonstr){

        // Reuses ReptileFragment's pseudo ID, so both tabs send the same device string. No
        // Subscription is kept, so the call is not cancelled when the fragment is destroyed.
        ApiRetrofit.getInstance().getApiService().addAPPBehavior(SharedUtil.getString("userID"),activitystr,buttonstr, Build.BRAND+Build.MODEL+ReptileFragment.getPesudoUniqueID()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Codeentity>() {
            @Override
            public void onCompleted() {
                System.out.println("xx");
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(Codeentity codeentity) {
                System.out.println(codeentity.toString());
                // The log line includes Build.SERIAL, while the request sent the pseudo ID.
                Log.d("printaddAPPBehavior",getClass().getSimpleName() + ">>>>------统计------->"+activitystr+buttonstr+ Build.BRAND+Build.MODEL+Build.SERIAL);

            }
        });
    }

}
