/*
 * Turns string keys into screen launches. Each jumpMethod overload compares id against a fixed
 * list of keys and starts the matching activity with an Intent, adding a url or title extra for
 * some keys. jumpMethodViewType picks one of two list screens by a "0"/"1" code and forwards a
 * title and a type. jumpQuickMethod is the entry point for items that carry both a key and a
 * view-type code: an empty viewtype routes by key to jumpMethod, and a non-empty one routes to
 * jumpMethodViewType. The Activity and FragmentActivity overloads mirror each other, and because
 * FragmentActivity extends Activity, a FragmentActivity argument binds to the FragmentActivity
 * versions at compile time.
 */
package com.zenvovia.www.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.zenvovia.www.distrube.DistributionActivity;
import com.zenvovia.www.ui.FindOrderActivity;
import com.zenvovia.www.ui.HighSuperActivity;
import com.zenvovia.www.ui.LingQuanActivity;
import com.zenvovia.www.ui.MeEarningActivity;
import com.zenvovia.www.ui.RedActivity;
import com.zenvovia.www.ui.ShareEarningActivity;
import com.zenvovia.www.ui.WebActivity;
import com.zenvovia.www.ui.invite.InviteActivity;
import com.zenvovia.www.ui.invite.InviteUpgradeActivity;
import com.zenvovia.www.ui.partner.ApplicationPartnerActivity;
import com.zenvovia.www.ui.partner.MeFansActivity;
import com.zenvovia.www.ui.partner.MeTgOrderActivity;
import com.zenvovia.www.ui.partner.PartnerCenterActivity;
import com.zenvovia.www.ui.partner.StatementIncomeActivity;
import com.zenvovia.www.ui.person.AlipayDetailsActivity;
import com.zenvovia.www.ui.service.FeedBackListActivity;
import com.zenvovia.www.ui.service.ServiceActivity;

/**
 * Holds only static methods and no fields; every call acts on the activity passed in and starts at
 * most one new screen.
 */
public class Jump2Activity {
    /**
     * Tests id against each key from top to bottom and acts on the first match; an id that matches
     * no key does nothing. id must not be null, because id.equals is called on it directly. Keys
     * that open a web page read parameter[0], so callers must pass the URL as the first extra
     * argument or the lookup throws ArrayIndexOutOfBoundsException.
     */
    public static void jumpMethod(final Activity context, String id, String... parameter) {
        if (id.equals("pub_qiandao")) {
            // No url extra is added on this path, unlike the other branches that open WebActivity.
            Intent intent = new Intent(context, WebActivity.class);
            context.startActivity(intent);
        } else if (id.equals("pub_taobaogouwuche")) {
            Intent intent = new Intent(context, WebActivity.class);
            // parameter[0] is stored under the "url" key; the two cart keys and pub_wailian all
            // build their intent this way.
            intent.putExtra("url", parameter[0]);
            context.startActivity(intent);
        } else if (id.equals("pub_jingdonggouwuche")) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", parameter[0]);
            context.startActivity(intent);
        } else if (id.equals("pub_yaoyiyao")) {
            Intent intent = new Intent(context, RedActivity.class);
            context.startActivity(intent);
        } else if (id.equals("pub_wodehaoyou")) {
            Intent intent = new Intent(context, InviteUpgradeActivity.class);
            // The title extra is fixed text, so this key always opens InviteUpgradeActivity with
            // the same title value.
            intent.putExtra("title", "我的好友");
            context.startActivity(intent);
        } else if (id.equals("pub_kefuzhongxin")) {
            context.startActivity(new Intent(context, ServiceActivity.class));
        } else if (id.equals("pub_zhaohuidingdan")) {
            context.startActivity(new Intent(context, FindOrderActivity.class));
        } else if (id.equals("pub_hehuorenzhongxin")) {
            // Partner routing depends on two stored flags read through SPUtils, each with an
            // empty-string default. When hhr_openCheck is "0", is_hhr decides: "0" opens the
            // application form, and any other value, including an empty one, opens the partner
            // center. When hhr_openCheck is "1", hhr_checks decides. Any other hhr_openCheck
            // value, such as the empty default when nothing is stored, opens nothing.
            if (SPUtils.getPrefString(context, "hhr_openCheck", "").equals("0")) {
                if (SPUtils.getPrefString(context, "is_hhr", "").equals("0")) {
                    context.startActivity(new Intent(context, ApplicationPartnerActivity.class));
                } else {
                    context.startActivity(new Intent(context, PartnerCenterActivity.class));
                }
            } else if (SPUtils.getPrefString(context, "hhr_openCheck", "").equals("1")) {
                // For hhr_checks, "0" only passes a message to T.showMessage and opens no screen,
                // and "1" opens the partner center. "2" passes a message and then opens the
                // application form again, "3" opens the form directly, and any other value does
                // nothing. Example: openCheck "1" with checks "2" gives the message followed by
                // ApplicationPartnerActivity.
                if (SPUtils.getPrefString(context, "hhr_checks", "").equals("0")) {
                    T.showMessage(context, "您的申请正在审核中!");
                } else if (SPUtils.getPrefString(context, "hhr_checks", "").equals("1")) {
                    context.startActivity(new Intent(context, PartnerCenterActivity.class));
                } else if (SPUtils.getPrefString(context, "hhr_checks", "").equals("2")) {
                    T.showMessage(context, "您的申请审核失败，请重新提交!");
                    context.startActivity(new Intent(context, ApplicationPartnerActivity.class));
                } else if (SPUtils.getPrefString(context, "hhr_checks", "").equals("3")) {
                    context.startActivity(new Intent(context, ApplicationPartnerActivity.class));
                }
            }
        } else if (id.equals("pub_wailian")) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", parameter[0]);
            context.startActivity(intent);
        } else if (id.equals("pub_shouyibaobiao")) {
            context.startActivity(new Intent(context, StatementIncomeActivity.class));
        } else if (id.equals("pub_wodefensi")) {
            context.startActivity(new Intent(context, MeFansActivity.class));
        } else if (id.equals("pub_fenxiangdingdan")) {
            context.startActivity(new Intent(context, MeTgOrderActivity.class));
        } else if (id.equals("pub_wodezhifubao")) {
            context.startActivity(new Intent(context, AlipayDetailsActivity.class));
        } else if (id.equals("pub_yijianfankui")) {
            context.startActivity(new Intent(context, FeedBackListActivity.class));
        } else if (id.equals("pub_fenxiangzhuanqian")) {
            context.startActivity(new Intent(context, InviteActivity.class));
        } else if (id.equals("syd_tuiguangmignxi")) {

        } else if (id.equals("pub_wodeshouyi")) {
            context.startActivity(new Intent(context, MeEarningActivity.class));
        } else if (id.equals("pub_fenxiangdingdan")) {
            context.startActivity(new Intent(context, MeTgOrderActivity.class));
        } else if (id.equals("pub_fenxiaozhongxin")) {
            context.startActivity(new Intent(context, DistributionActivity.class));
        } else if (id.equals("syd_jingcai ")) {

        } else if (id.equals("pub_shaizhangshouyi")) {
            context.startActivity(new Intent(context, ShareEarningActivity.class));
        }
    }

    /**
     * Mirrors the Activity overload for callers that hold a FragmentActivity, and
     * jumpQuickMethod's FragmentActivity version resolves its jumpMethod calls here. Keys are
     * tested from top to bottom, an unmatched id does nothing, a null id throws, and URL keys need
     * parameter[0].
     */
    public static void jumpMethod(final FragmentActivity context, String id, String... parameter) {
        if (id.equals("pub_wanggoudingdan") || id.equals("pub_chaogaofan")) {

        } else if (id.equals("pub_wailian")) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", parameter[0]);
            context.startActivity(intent);
        } else if (id.equals("pub_qiandao")) {
            Intent intent = new Intent(context, WebActivity.class);
            context.startActivity(intent);
        } else if (id.equals("pub_taobaogouwuche")) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", parameter[0]);
            context.startActivity(intent);
        } else if (id.equals("pub_jingdonggouwuche")) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", parameter[0]);
            context.startActivity(intent);
        } else if (id.equals("pub_yaoyiyao")) {
            Intent intent = new Intent(context, RedActivity.class);
            context.startActivity(intent);
        } else if (id.equals("pub_wodehaoyou")) {
            Intent intent = new Intent(context, InviteUpgradeActivity.class);
            intent.putExtra("title", "我的好友");
            context.startActivity(intent);
        } else if (id.equals("pub_kefuzhongxin")) {
            context.startActivity(new Intent(context, ServiceActivity.class));
        } else if (id.equals("pub_zhaohuidingdan")) {
            context.startActivity(new Intent(context, FindOrderActivity.class));
        } else if (id.equals("pub_hehuorenzhongxin")) {
            // Uses the same two-flag partner routing as the Activity overload: hhr_openCheck
            // chooses between the is_hhr check and the hhr_checks check, and a value other than
            // "0" or "1" opens nothing.
            if (SPUtils.getPrefString(context, "hhr_openCheck", "").equals("0")) {
                if (SPUtils.getPrefString(context, "is_hhr", "").equals("0")) {
                    context.startActivity(new Intent(context, ApplicationPartnerActivity.class));
                } else {
                    context.startActivity(new Intent(context, PartnerCenterActivity.class));
                }
            } else if (SPUtils.getPrefString(context, "hhr_openCheck", "").equals("1")) {
                if (SPUtils.getPrefString(context, "hhr_checks", "").equals("0")) {
                    T.showMessage(context, "您的申请正在审核中!");
                } else if (SPUtils.getPrefString(context, "hhr_checks", "").equals("1")) {
                    context.startActivity(new Intent(context, PartnerCenterActivity.class));
                } else if (SPUtils.getPrefString(context, "hhr_checks", "").equals("2")) {
                    T.showMessage(context, "您的申请审核失败，请重新提交!");
                    context.startActivity(new Intent(context, ApplicationPartnerActivity.class));
                } else if (SPUtils.getPrefString(context, "hhr_checks", "").equals("3")) {
                    context.startActivity(new Intent(context, ApplicationPartnerActivity.class));
                }
            }
        } else if (id.equals("pub_wailian")) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", parameter[0]);
            context.startActivity(intent);
        } else if (id.equals("pub_shouyibaobiao")) {
            context.startActivity(new Intent(context, StatementIncomeActivity.class));
        } else if (id.equals("pub_fenxiangzhuanqian")) {
            context.startActivity(new Intent(context, InviteActivity.class));
        } else if (id.equals("pub_wodefensi")) {
            context.startActivity(new Intent(context, MeFansActivity.class));
        } else if (id.equals("pub_fenxiangdingdan")) {
            context.startActivity(new Intent(context, MeTgOrderActivity.class));
        } else if (id.equals("syd_jingcai ")) {

        } else if (id.equals("pub_shaizhangshouyi")) {
            context.startActivity(new Intent(context, ShareEarningActivity.class));
        } else if (id.equals("pub_wodezhifubao")) {
            context.startActivity(new Intent(context, AlipayDetailsActivity.class));
        } else if (id.equals("pub_yijianfankui")) {
            context.startActivity(new Intent(context, FeedBackListActivity.class));
        } else if (id.equals("syd_tuiguangmignxi")) {

        } else if (id.equals("pub_wodeshouyi")) {
            context.startActivity(new Intent(context, MeEarningActivity.class));
        } else if (id.equals("pub_fenxiangdingdan")) {
            context.startActivity(new Intent(context, MeTgOrderActivity.class));
        } else if (id.equals("pub_fenxiaozhongxin")) {
            context.startActivity(new Intent(context, DistributionActivity.class));
        }
    }

    /**
     * Chooses the screen by a code rather than a key: "0" opens LingQuanActivity, "1" opens
     * HighSuperActivity, and any other code does nothing. Both branches read parameter[0] as the
     * title extra and parameter[1] as the type extra, so at least two extra arguments are
     * required. Both also fix the item extra at "0".
     */
    public static void jumpMethodViewType(final FragmentActivity context, String id, String... parameter) {
        if (id.equals("0")) {
            Intent intent = new Intent(context, LingQuanActivity.class);
            intent.putExtra("title", parameter[0]);
            intent.putExtra("type", parameter[1]);
            intent.putExtra("item", "0");
            context.startActivity(intent);
        } else if (id.equals("1")) {
            Intent intent = new Intent(context, HighSuperActivity.class);
            intent.putExtra("title", parameter[0]);
            intent.putExtra("type", parameter[1]);
            intent.putExtra("item", "0");
            context.startActivity(intent);
        }
    }

    /**
     * Makes the same code-to-screen choice for plain Activity callers; the two overloads build
     * identical intents.
     */
    public static void jumpMethodViewType(final Activity context, String id, String... parameter) {
        if (id.equals("0")) {
            Intent intent = new Intent(context, LingQuanActivity.class);
            intent.putExtra("title", parameter[0]);
            intent.putExtra("type", parameter[1]);
            intent.putExtra("item", "0");
            context.startActivity(intent);
        } else if (id.equals("1")) {
            Intent intent = new Intent(context, HighSuperActivity.class);
            intent.putExtra("title", parameter[0]);
            intent.putExtra("type", parameter[1]);
            intent.putExtra("item", "0");
            context.startActivity(intent);
        }
    }

    /**
     * Routes an item that may carry either a key or a view-type code. The first block runs only
     * when id is non-empty and viewtype is empty, and the second runs only when viewtype is
     * non-empty. At most one block launches anything, and a non-empty viewtype takes precedence
     * over id. Because context is a FragmentActivity, the jumpMethod and jumpMethodViewType calls
     * bind to the FragmentActivity overloads.
     */
    public static void jumpQuickMethod(FragmentActivity context, String id, String viewtype, String... parameter) {

        // TextUtils.isEmpty treats null and "" alike, so a null id or viewtype is handled here
        // without an exception.
        if (!TextUtils.isEmpty(id) && TextUtils.isEmpty(viewtype)) {
            if (id.equals("pub_wailian")) {
                // Only pub_wailian forwards an argument, with parameter[0] as the URL. The other
                // keys forwarded below never read parameter inside jumpMethod, so they are called
                // with no extra arguments.
                jumpMethod(context, id, parameter[0]);
            } else if (id.equals("pub_shaizhangshouyi")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_fenxiangzhuanqian")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_yaoyiyao")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_wodehaoyou")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_wodeshouyi")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_wodezhifubao")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_yijianfankui")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_hehuorenzhongxin")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_shouyibaobiao")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_wodefensi")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_fenxiangdingdan")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_fenxiaozhongxin")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_zhaohuidingdan")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_wanggoudingdan")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_qiandao")) {

            } else if (id.equals("syd_jingcai")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_youhuiquan")) {
                // The coupon key reuses the list-screen route with code "0": parameter[1] becomes
                // the title and parameter[2] becomes the type. Callers must therefore supply at
                // least three extra arguments, although parameter[0] is not read on this path.
                jumpMethodViewType(context, "0", parameter[1], parameter[2]);
            } else if (id.equals("syd_tuiguangmignxi")) {
                jumpMethod(context, id);
            }
        }

        if (!TextUtils.isEmpty(viewtype)) {
            if (viewtype.equals("0")) {
                // Shifts the argument window by one, so the caller's parameter[1] and parameter[2]
                // arrive in jumpMethodViewType as parameter[0] and parameter[1]. Example: viewtype
                // "1" with extras ("u", "Hot", "5") opens HighSuperActivity with title "Hot", type
                // "5" and item "0". A viewtype other than "0" or "1" does nothing.
                jumpMethodViewType(context, "0", parameter[1], parameter[2]);
            } else if (viewtype.equals("1")) {
                jumpMethodViewType(context, "1", parameter[1], parameter[2]);
            }
        }
    }

    /**
     * Activity counterpart of the method above, with the same rules: a non-empty viewtype takes
     * precedence over id, and the calls bind to the Activity overloads of jumpMethod and
     * jumpMethodViewType.
     */
    public static void jumpQuickMethod(Activity context, String id, String viewtype, String... parameter) {

        if (!TextUtils.isEmpty(id) && TextUtils.isEmpty(viewtype)) {
            if (id.equals("pub_wailian")) {
                jumpMethod(context, id, parameter[0]);
            } else if (id.equals("pub_shaizhangshouyi")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_fenxiangzhuanqian")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_yaoyiyao")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_wodehaoyou")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_wodeshouyi")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_wodezhifubao")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_yijianfankui")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_hehuorenzhongxin")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_shouyibaobiao")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_wodefensi")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_fenxiangdingdan")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_fenxiaozhongxin")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_zhaohuidingdan")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_wanggoudingdan")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_qiandao")) {

            } else if (id.equals("syd_jingcai")) {
                jumpMethod(context, id);
            } else if (id.equals("pub_youhuiquan")) {
                jumpMethodViewType(context, "0", parameter[1], parameter[2]);
            } else if (id.equals("syd_tuiguangmignxi")) {
                jumpMethod(context, id);
            }
        }

        if (!TextUtils.isEmpty(viewtype)) {
            if (viewtype.equals("0")) {
                jumpMethodViewType(context, "0", parameter[1], parameter[2]);
            } else if (viewtype.equals("1")) {
                jumpMethodViewType(context, "1", parameter[1], parameter[2]);
            }
        }
    }
}
