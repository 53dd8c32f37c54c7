/*
 * Fetches the app's lists and info pages from the server and, for list data, falls back to locally
 * stored copies when the network check fails, wrapping each outcome in a DnsResult. Every public
 * method builds a new NetAdapter from the caller's parser and the main_url string and stores it in
 * mServerAdapter. The list methods call isCheckNet first; on a matching parsed entity they fill
 * the result and hand the fetched list to the matching update method of initService, otherwise
 * status becomes STATUS_FAILD. Offline, paged lists are read from InitService MAX_RESULT rows at a
 * time, and totalSize becomes either the page's own size or Integer.MAX_VALUE. The auto-update,
 * about and update-check calls post directly, with no network check and no offline path.
 */
package cn.calvebex.ctr;

import android.app.Activity;

import cn.calvebex.R;
import cn.calvebex.model.AboutEntity;
import cn.calvebex.model.AutoUpdateEntity;
import cn.calvebex.model.BookEntity;
import cn.calvebex.model.BookFolderEntity;
import cn.calvebex.model.BookListEntity;
import cn.calvebex.model.EncyclopediaEntity;
import cn.calvebex.model.EncyclopediaListEntity;
import cn.calvebex.model.PictureChildEntity;
import cn.calvebex.model.PictureChildListEntity;
import cn.calvebex.model.PictureEntity;
import cn.calvebex.model.PictureListEntity;
import cn.calvebex.model.RecommendEntity;
import cn.calvebex.model.RecommendListEntity;
import cn.calvebex.model.UpdateEntity;
import cn.calvebex.model.ViewFlowEntity;
import cn.calvebex.model.ViewFlowListEntity;
import cn.calvebex.net.NetAdapter;
import cn.calvebex.service.InitService;
import cn.calvebex.util.DnsConstants;
import cn.calvebex.util.DnsResult;

import java.util.ArrayList;
import java.util.List;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;

public class DnsController {

    /**
     * Built once in the constructor from the application context. Online branches pass fetched
     * lists to this instance, while offline branches read through a separate local InitService
     * that shadows it.
     */
    private InitService initService;

    /**
     * Supplies the main_url string and is passed to each NetAdapter; its application context is
     * used to build InitService instances.
     */
    private Activity mActivity;

    /**
     * Replaced on every public call, so it only ever holds the adapter of the most recent request.
     */
    private NetAdapter mServerAdapter;

    /**
     * MAX_RESULT is the number of rows per offline page and the multiplier in the more-pages test;
     * MAX_PAGE_NO is the page from which the recommend, picture and book offline paths stop
     * reporting further pages.
     */
    private static final int MAX_PAGE_NO = 5, MAX_RESULT = 10;

    /**
     * Uses the activity's application context for InitService; the activity itself is kept for
     * strings and the network adapter.
     */
    public DnsController(Activity activity) {
        initService = new InitService(activity.getApplicationContext());
        mActivity = activity;
    }


    /**
     * 获得头条新闻信息
     *
     * @param baseParser 解析器
     * @return DnsResult
     */
    public DnsResult getRecommendViewFlowList(AbstractBaseParser baseParser) {
        mServerAdapter = new NetAdapter(mActivity, baseParser, mActivity.getString(R.string.main_url));
        DnsResult dnsResult = new DnsResult();
        // When this check fails, the data comes from local storage instead of a post.
        if (mServerAdapter.isCheckNet()) {
            BaseEntity entity = mServerAdapter.invokeServerPost();
            // Any other entity type, including null, gives STATUS_FAILD and skips the local
            // update.
            if (entity instanceof ViewFlowListEntity) {
                ViewFlowListEntity listEntity = (ViewFlowListEntity) entity;
                List<ViewFlowEntity> entities = listEntity.list;

                dnsResult.status = DnsConstants.STATUS_SUCCESS;
                // An empty list still counts as STATUS_SUCCESS, but totalSize and data are left
                // unset; this list is never paged, so totalSize is just its size.
                if (entities.size() > 0) {
                    dnsResult.totalSize = entities.size();
                    dnsResult.data = entities;
                }
                // update data
                initService.updateRecommendHeader(entities);

            } else {
                dnsResult.status = DnsConstants.STATUS_FAILD;
            }
        } else {
            InitService initService = new InitService(mActivity.getApplicationContext());
            List<ViewFlowEntity> entities = initService.getRecommendViewFlowList();
            // Only a null result from storage means failure; an empty list succeeds with no data.
            if (entities != null) {
                dnsResult.status = DnsConstants.STATUS_SUCCESS;
                if (entities.size() > 0) {
                    dnsResult.totalSize = entities.size();
                    dnsResult.data = entities;
                }

            } else {
                dnsResult.status = DnsConstants.STATUS_FAILD;
            }
        }
        return dnsResult;
    }

    /**
     * 获得推荐列表信息
     *
     * @param baseParser 解析器
     * @param pageNo   页码
     * @return DnsResult
     */
    public DnsResult getRecommendList(AbstractBaseParser baseParser, int pageNo) {
        mServerAdapter = new NetAdapter(mActivity, baseParser, mActivity.getString(R.string.main_url));
        DnsResult dnsResult = new DnsResult();
        if (mServerAdapter.isCheckNet()) {
            BaseEntity entity = mServerAdapter.invokeServerPost();
            if (entity instanceof RecommendListEntity) {
                RecommendListEntity listEntity = (RecommendListEntity) entity;
                List<RecommendEntity> entities = listEntity.list;
                dnsResult.status = DnsConstants.STATUS_SUCCESS;
                if (entities.size() > 0) {
                    // Any isExistNextPage value other than "no" sets totalSize to
                    // Integer.MAX_VALUE instead of the real count.
                    if (listEntity.isExistNextPage.equals("no")) {
                        dnsResult.totalSize = entities.size();
                    } else {
                        dnsResult.totalSize = Integer.MAX_VALUE;
                    }
                    dnsResult.data = entities;
                }
                // update data
                initService.updateRecommend(entities);

            } else {
                dnsResult.status = DnsConstants.STATUS_FAILD;
            }
        } else {
            InitService initService = new InitService(mActivity.getApplicationContext());
            // pageNo is passed unchanged with MAX_RESULT as the page size; how pages are numbered
            // is left to InitService.
            List<RecommendEntity> entities = initService.getRecommendList(pageNo, MAX_RESULT);
            if (entities != null) {
                dnsResult.status = DnsConstants.STATUS_SUCCESS;
                if (entities.size() > 0) {
                    // From page 5 onwards totalSize is always the page's own size, so no further
                    // page is reported however many rows are stored.
                    if (pageNo < MAX_PAGE_NO) {
                        // If pageNo times MAX_RESULT exceeds the stored count, this is the last
                        // page. With 25 stored rows, page 2 gives 20 > 25 false and so
                        // Integer.MAX_VALUE, while page 3 gives 30 > 25 and so totalSize is the
                        // page size.
                        if (pageNo *MAX_RESULT > initService.getRecommendListNum()) {
                            dnsResult.totalSize = entities.size();
                        } else {
                            dnsResult.totalSize = Integer.MAX_VALUE;
                        }
                    } else {
                        dnsResult.totalSize = entities.size();
                    }
                    dnsResult.data = entities;
                }
            } else {
                dnsResult.status = DnsConstants.STATUS_FAILD;
            }
        }
        return dnsResult;
    }

    /**
     * 获得图片分类列表信息
     *
     * @param baseParser 解析器
     * @param pageNo   页码
     * @return DnsResult
     */
    public DnsResult getPictureList(AbstractBaseParser baseParser, int pageNo) {
        mServerAdapter = new NetAdapter(mActivity, baseParser, mActivity.getString(R.string.main_url));
        DnsResult dnsResult = new DnsResult();
        if (mServerAdapter.isCheckNet()) {
            BaseEntity entity = mServerAdapter.invokeServerPost();
            if (entity instanceof PictureListEntity) {
                PictureListEntity listEntity = (PictureListEntity) entity;
                List<PictureEntity> entities = listEntity.list;
                dnsResult.status = DnsConstants.STATUS_SUCCESS;
                if (entities.size() > 0) {
                    // Same rule as the recommend list: "no" uses the real count, and anything else
                    // gives Integer.MAX_VALUE.
                    if (listEntity.isExistNextPage.equals("no")) {
                        dnsResult.totalSize = entities.size();
                    } else {
                        dnsResult.totalSize = Integer.MAX_VALUE;
                    }
                    dnsResult.data = entities;
                }
                // update data
                initService.updatePicture(entities);

            } else {
                dnsResult.status = DnsConstants.STATUS_FAILD;
            }
        } else {
            InitService initService = new InitService(mActivity.getApplicationContext());
            // Mirrors the recommend offline path, but uses the picture row count in the more-pages
            // test.
            List<PictureEntity> entities = initService.getPictureList(pageNo, MAX_RESULT);
            if (entities != null) {
                dnsResult.status = DnsConstants.STATUS_SUCCESS;
                if (entities.size() > 0) {
                    if (pageNo < MAX_PAGE_NO) {
                        if (pageNo *MAX_RESULT > initService.getPictureListNum()) {
                            dnsResult.totalSize = entities.size();
                        } else {
                            dnsResult.totalSize = Integer.MAX_VALUE;
                        }
                    } else {
                        dnsResult.totalSize = entities.size();
                    }
                    dnsResult.data = entities;
                }
            } else {
                dnsResult.status = DnsConstants.STATUS_FAILD;
            }
        }
        return dnsResult;
    }

    /**
     * 获得图片列表信息
     *
     * @param baseParser 解析器
     * @param pictureId  分类ID
     * @return DnsResult
     */
    public DnsResult getPictureChildList(AbstractBaseParser baseParser, String pictureId) {
        mServerAdapter = new NetAdapter(mActivity, baseParser, mActivity.getString(R.string.main_url));
        DnsResult dnsResult = new DnsResult();
        if (mServerAdapter.isCheckNet()) {
            // This list is not paged, and the online branch leaves totalSize unset.
            BaseEntity entity = mServerAdapter.invokeServerPost();
            if (entity instanceof PictureChildListEntity) {
                PictureChildListEntity listEntity = (PictureChildListEntity) entity;
                List<PictureChildEntity> entities = listEntity.list;
                dnsResult.status = DnsConstants.STATUS_SUCCESS;
                // data holds the whole PictureChildListEntity rather than its inner list, so
                // callers receive the same type online and offline.
                dnsResult.data = entity;

                // update data
                initService.updatePictureChild(entities);

            } else {
                dnsResult.status = DnsConstants.STATUS_FAILD;
            }
        } else {
            // The stored rows are wrapped in a new PictureChildListEntity to match the shape of
            // the online result.
            PictureChildListEntity listEntity = new PictureChildListEntity();
            InitService initService = new InitService(mActivity.getApplicationContext());
            List<PictureChildEntity> entities = initService.getPictureChildList(pictureId);
            // Unlike the other offline paths, an empty stored list also yields STATUS_FAILD, so
            // the inner size check always passes.
            if (entities != null && entities.size() > 0) {
                listEntity.list = entities;
                dnsResult.status = DnsConstants.STATUS_SUCCESS;
                if (entities.size() > 0) {
                    dnsResult.totalSize = entities.size();
                    dnsResult.data = listEntity;
                }

            } else {
                dnsResult.status = DnsConstants.STATUS_FAILD;
            }
        }
        return dnsResult;
    }

    /**
     * 图书功能 - 获得图书信息
     *
     * @param baseParser 解析器
     * @param pageNo   页码
     * @return DnsResult
     */
    public DnsResult getBookList(AbstractBaseParser baseParser, int pageNo) {
        mServerAdapter = new NetAdapter(mActivity, baseParser, mActivity.getString(R.string.main_url));
        DnsResult dnsResult = new DnsResult();
        if (mServerAdapter.isCheckNet()) {
            BaseEntity entity = mServerAdapter.invokeServerPost();
            if (entity instanceof BookListEntity) {
                BookListEntity listEntity = (BookListEntity) entity;
                List<BookEntity> entities = listEntity.list;
                List<BookFolderEntity> folderEntities = new ArrayList<BookFolderEntity>();
                BookFolderEntity folder = null;
                // Groups books into pairs per folder. With 5 books the folders hold (0,1), (2,3)
                // and (4), where the last has only zeroBookEntity set.
                for (int index = 0; index < entities.size(); index++) {

                    // Even indexes start a new folder. Index 0 is even, so folder is set before
                    // any odd index uses it.
                    if (index % 2 == 0) {
                        folder = new BookFolderEntity();
                        folder.zeroBookEntity = entities.get(index);
                    }

                    // An odd index completes the current folder and adds it to the list.
                    if (index % 2 == 1) {
                        folder.oneBookEntity = entities.get(index);
                        folderEntities.add(folder);
                    } else if (index == entities.size() - 1) {
                        folderEntities.add(folder);
                    }
                }

                dnsResult.status = DnsConstants.STATUS_SUCCESS;
                // totalSize and the next-page test count folders, not books, but
                // initService.updateBook still receives the flat book list.
                if (folderEntities.size() > 0) {
                    if (listEntity.isExistNextPage.equals("no")) {
                        dnsResult.totalSize = folderEntities.size();
                    } else {
                        dnsResult.totalSize = Integer.MAX_VALUE;
                    }
                    dnsResult.data = folderEntities;
                }
                // update data
                initService.updateBook(entities);


            } else {
                dnsResult.status = DnsConstants.STATUS_FAILD;
            }

        } else {
            InitService initService = new InitService(mActivity.getApplicationContext());
            // A page holds up to MAX_RESULT books, which become up to 5 folders after pairing.
            List<BookEntity> entities = initService.getBookList(pageNo, MAX_RESULT);
            if (entities != null) {
                List<BookFolderEntity> folderEntities = new ArrayList<BookFolderEntity>();
                BookFolderEntity folder = null;
                // Same pairing as the online branch, so both paths return lists of
                // BookFolderEntity.
                for (int index = 0; index < entities.size(); index++) {

                    if (index % 2 == 0) {
                        folder = new BookFolderEntity();
                        folder.zeroBookEntity = entities.get(index);
                    }

                    if (index % 2 == 1) {
                        folder.oneBookEntity = entities.get(index);
                        folderEntities.add(folder);
                    } else if (index == entities.size() - 1) {
                        folderEntities.add(folder);
                    }
                }

                dnsResult.status = DnsConstants.STATUS_SUCCESS;
                if (folderEntities.size() > 0) {
                    // The page cap and the stored-count test work as in the recommend list, but
                    // compare books, not folders.
                    if (pageNo < MAX_PAGE_NO) {
                        if (pageNo * MAX_RESULT > initService.getBookListNum()) {
                            // As in the online branch, totalSize counts folders, so 7 cached
                            // books give totalSize 4.
                            dnsResult.totalSize = folderEntities.size();
                        } else {
                            dnsResult.totalSize = Integer.MAX_VALUE;
                        }
                    } else {
                        dnsResult.totalSize = folderEntities.size();
                    }
                    dnsResult.data = folderEntities;
                }
            } else {
                dnsResult.status = DnsConstants.STATUS_FAILD;
            }
        }

        return dnsResult;
    }

    /**
     * 百科功能 - 获得百科列表信息
     *
     * @param baseParser 解析器
     * @param pageNo   页码
     * @return DnsResult
     */
    public DnsResult getEncyclopediaList(AbstractBaseParser baseParser, String word,
                                         int pageNo) {
        // word is used only by the offline lookup; the online request relies on what the parser
        // carries.
        mServerAdapter = new NetAdapter(mActivity, baseParser, mActivity.getString(R.string.main_url));
        DnsResult dnsResult = new DnsResult();
        if (mServerAdapter.isCheckNet()) {
            BaseEntity entity = mServerAdapter.invokeServerPost();
            if (entity instanceof EncyclopediaListEntity) {
                EncyclopediaListEntity listEntity = (EncyclopediaListEntity) entity;
                List<EncyclopediaEntity> entities = listEntity.list;
                dnsResult.status = DnsConstants.STATUS_SUCCESS;
                if (entities.size() > 0) {
                    if (listEntity.isExistNextPage.equals("no")) {
                        dnsResult.totalSize = entities.size();
                    } else {
                        dnsResult.totalSize = Integer.MAX_VALUE;
                    }
                    dnsResult.data = entities;
                }
                // update data
                initService.updateEncyclopedia(entities);

            } else {
                dnsResult.status = DnsConstants.STATUS_FAILD;
            }
        } else {
            InitService initService = new InitService(mActivity.getApplicationContext());
            // Rows are filtered by word, and the stored count used below is the count for that
            // same word.
            List<EncyclopediaEntity> entities = initService.getEncyclopediaList(word, pageNo, MAX_RESULT);
            if (entities != null) {
                dnsResult.status = DnsConstants.STATUS_SUCCESS;
                if (entities.size() > 0) {
                    // Unlike the other paged lists, there is no MAX_PAGE_NO cap. Any page whose
                    // end, pageNo times MAX_RESULT, has not passed the matching count gives
                    // Integer.MAX_VALUE, for example page 4 with 40 matches.
                    if (pageNo * MAX_RESULT > initService.getEncyclopediaListNum(word)) {
                        dnsResult.totalSize = entities.size();
                    } else {
                        dnsResult.totalSize = Integer.MAX_VALUE;
                    }
                    dnsResult.data = entities;
                }
            } else {
                dnsResult.status = DnsConstants.STATUS_FAILD;
            }
        }
        return dnsResult;
    }

    /**
     * 自动更新获取
     *
     * @param baseParser 解析器
     * @return DnsResult
     */
    public DnsResult getAutoUpdateInfos(AbstractBaseParser baseParser) {
        mServerAdapter = new NetAdapter(mActivity, baseParser, mActivity.getString(R.string.main_url));

        // Posts without calling isCheckNet. A failed or mismatched response gives STATUS_FAILD,
        // and there is no local fallback.
        BaseEntity entity = mServerAdapter.invokeServerPost();
        DnsResult dnsResult = new DnsResult();
        // On success, data is the AutoUpdateEntity itself and totalSize is left unset.
        if (entity instanceof AutoUpdateEntity) {
            AutoUpdateEntity autoUpdate = (AutoUpdateEntity) entity;
            dnsResult.status = DnsConstants.STATUS_SUCCESS;
            dnsResult.data = autoUpdate;
        } else {
            dnsResult.status = DnsConstants.STATUS_FAILD;
        }
        return dnsResult;

    }

    /**
     * 关于我们
     *
     * @param baseParser 解析器
     * @return DnsResult
     */
    public DnsResult getAboutUsData(AbstractBaseParser baseParser) {
        mServerAdapter = new NetAdapter(mActivity, baseParser, mActivity.getString(R.string.main_url));

        // Posts without a network check and has no offline path; data is the parsed entity when it
        // is an AboutEntity.
        BaseEntity entity = mServerAdapter.invokeServerPost();
        DnsResult dnsResult = new DnsResult();
        if (entity instanceof AboutEntity) {
            dnsResult.status = DnsConstants.STATUS_SUCCESS;
            dnsResult.data = entity;
        } else {
            dnsResult.status = DnsConstants.STATUS_FAILD;
        }

        return dnsResult;

    }

    /**
     * 检查更新
     *
     * @param baseParser 解析器
     * @return DnsResult
     */
    public DnsResult getUpdateData(AbstractBaseParser baseParser) {
        mServerAdapter = new NetAdapter(mActivity, baseParser, mActivity.getString(R.string.main_url));

        // Posts without a network check; any result other than an UpdateEntity, including null,
        // gives STATUS_FAILD.
        BaseEntity entity = mServerAdapter.invokeServerPost();
        DnsResult dnsResult = new DnsResult();
        if (entity instanceof UpdateEntity) {
            dnsResult.status = DnsConstants.STATUS_SUCCESS;
            dnsResult.data = entity;
        } else {
            dnsResult.status = DnsConstants.STATUS_FAILD;
        }

        return dnsResult;

    }


}
