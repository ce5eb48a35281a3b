/*
 * Runs one live room session for a RoomView: it marks the room in use, polls the room's state,
 * checks follow state, fetches the channel key, charges coins and closes the room, and reports
 * results through the view and EventBus. Most requests share one shape. They subscribe on the io
 * scheduler and are observed on the main thread, and when the returned status equals
 * App.minimumCode they fetch a session token through TokenUtil and then repeat the same call with
 * the same arguments. Failed calls are retried by posting a Runnable to the single-thread pool,
 * which sleeps three seconds and calls the method again. The inherited isFinished flag, set by
 * closeRoom, ends these loops, and needCheck, cleared by videoConnected, ends the room status
 * poll.
 */
package com.zenrafen.live.cam.presenter;

import android.content.Context;

import com.zenrafen.live.cam.api.FileLoadApiService;
import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.common.dialog.AlertDialogUtil;
import com.zenrafen.live.cam.common.dialog.CustomDialog;
import com.zenrafen.live.cam.model.bean.ChannelBean;
import com.zenrafen.live.cam.model.bean.CheckFollowBean;
import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.ConsumeCallBean;
import com.zenrafen.live.cam.model.bean.DiscoverAnswer;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.model.bean.RequestRoomBean;
import com.zenrafen.live.cam.model.bean.ResultStatus;
import com.zenrafen.live.cam.model.bean.SocketBean;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.model.biz.ConsumeBiz;
import com.zenrafen.live.cam.model.biz.impl.IConsumeBiz;
import com.zenrafen.live.cam.model.biz.impl.RxApiManager;
import com.zenrafen.live.cam.module.everyone.view.RoomView;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.TokenUtil;
import com.zenrafen.live.cam.utils.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RoomPresenter extends CommonPresenter {

	RoomView view;
	ConsumeBiz consumeBiz;
	/**
	 * There is only one worker thread, so queued retry runnables run one after another, each with
	 * its own pause; two pending retries take at least six seconds to finish.
	 */
	ExecutorService pool = Executors.newSingleThreadExecutor();
	/**
	 * Most requests read the room number from this shared bean, and requestFriend, discoverAnswer
	 * and pp_answer overwrite it when the server assigns a room.
	 */
	SocketBean roomInfo;
	private final FileLoadApiService loadService;
	String selfName;
	/**
	 * While this is true, checkRoom keeps rescheduling itself every three seconds.
	 */
	boolean needCheck = true;
	/**
	 * Set on the first network error in closeRoom and never reset in this class, so a close is
	 * retried at most once after an error.
	 */
	boolean retryClose = false;
	/**
	 * Its simple class name is the tag passed to TokenUtil and RxApiManager.
	 */
	Context context;
	String priviledge;
	/**
	 * Volatile, so a value written on one thread is seen on the others; only isPaying() and
	 * setPaying touch it here.
	 */
	volatile boolean isPaying = false;

	public RoomPresenter(Context context, RoomView roomView, SocketBean roomInfo, String selfName) {
		this.view = roomView;
		consumeBiz = new IConsumeBiz();
		this.roomInfo = roomInfo;
		loadService = ServiceGenerator.createUnverifiedService(FileLoadApiService.class);
		this.selfName = selfName;
		this.context = context;
	}

	/**
	 * Tells the server that selfName is using the room, then starts the checkRoom poll unless the
	 * session is finished, whether the call fails or answers.
	 */
	public void startUseRoom() {
		roomBiz.updateRoomInUse(roomInfo.getSocketDataBean().getRoom(), selfName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultStatus>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				if (isFinished) {
					return;
				}
				checkRoom();
			}

			@Override
			public void onNext(ResultStatus t) {
				// On the token status the call is repeated once a token arrives, and the poll
				// starts from that repeated call instead, so only one poll loop is begun.
				if (t != null && t.getStatus() == App.minimumCode) {
					TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {

						@Override
						public void onRequestSuccess(Object obj) {
							startUseRoom();
						}
					});
					return;
				}
				if (isFinished) {
					return;
				}
				checkRoom();
			}
		});
	}

	/**
	 * Asks whether selfName follows the room's owner. Errors and null answers retry every three
	 * seconds until isFinished is set.
	 */
	public void checkFollow() {
		checkIfFollow(selfName, roomInfo.getSocketDataBean().getRoom(), new Subscriber<CheckFollowBean>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				if (isFinished) {
					return;
				}
				pool.execute(new CheckFollowRunnable());
			}

			@Override
			public void onNext(CheckFollowBean t) {
				if (t != null && t.getStatus() == App.minimumCode) {
					TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {

						@Override
						public void onRequestSuccess(Object obj) {
							checkFollow();
						}
					});
					return;
				}

				if (isFinished) {
					return;
				}
				if (t != null) {

					// Any nonzero message counts as followed: 0 posts false, and 1 or 2 post true,
					// keyed by roomInfo's uuid2.
					int followStatus = t.getMessage();

					EventBus.getDefault().post(new EventType.FollowStatus(roomInfo.getUuid2(), followStatus != 0));
				} else {
					pool.execute(new CheckFollowRunnable());
				}
			}
		});
	}

	public void reportAbuse(final String reason) {
		// Uses a Retrofit Callback instead of Rx. Apart from the token case, both a failed call
		// and any other response show code 1000 on the view.
		roomBiz.reportRoomAbuse(roomInfo.getUuid2(), roomInfo.getSocketDataBean().getRoom(), reason).enqueue(new Callback<ResultStatus>() {

			@Override
			public void onFailure(Call<ResultStatus> call, Throwable t) {
				view.showErrorCode(1000);

			}

			@Override
			public void onResponse(Call<ResultStatus> call, Response<ResultStatus> response) {
				ResultStatus result = response.body();
				if (result != null && result.getStatus() == App.minimumCode) {
					TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {

						@Override
						public void onRequestSuccess(Object obj) {
							reportAbuse(reason);
						}
					});
					return;
				}
				view.showErrorCode(1000);

			}
		});

	}

	/**
	 * Called only from the runnables below, so it blocks the pool thread and not the main thread;
	 * if interrupted it logs and the retry goes ahead at once.
	 */
	private void sleep3000() {
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each runnable below pairs the three-second pause with one call of its presenter method, and
	 * each is only ever submitted to pool.
	 */
	public class CheckFollowRunnable implements Runnable {

		@Override
		public void run() {
			sleep3000();
			checkFollow();
		}
	}

	public class CheckRoomRunnable implements Runnable {

		@Override
		public void run() {
			sleep3000();
			// needCheck is read after the sleep, so a check that was already queued when
			// videoConnected cleared the flag does nothing.
			if (needCheck) {
				checkRoom();
			}
		}
	}

	public class ConsumeRunnable implements Runnable {

		@Override
		public void run() {
			sleep3000();
			consume();
		}
	}

	public class DiscoverAnswerRunnable implements Runnable {
		String username;

		public DiscoverAnswerRunnable(String username) {
			this.username = username;
		}

		@Override
		public void run() {
			sleep3000();
			discoverAnswer(username);
		}
	}

	public class GetChannelKeyRunnable implements Runnable {
		String uid;

		public GetChannelKeyRunnable(String uid) {
			this.uid = uid;
		}

		@Override
		public void run() {
			sleep3000();
			getChannelKey(uid);
		}
	}

	public class RequestFriend implements Runnable {
		String username;

		public RequestFriend(String username) {
			this.username = username;
		}

		@Override
		public void run() {
			sleep3000();
			requestFriend(username);
		}
	}

	/**
	 * Asks for a room between selfName and username. Errors and any status other than 1 retry
	 * every three seconds until isFinished is set.
	 */
	public void requestFriend(final String username) {
		if (isFinished) {
			return;
		}
		roomBiz.requestHistory(selfName, username).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RequestRoomBean>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				if (isFinished) {
					return;
				}
				pool.execute(new RequestFriend(username));
			}

			@Override
			public void onNext(RequestRoomBean t) {

				if (t != null && t.getStatus() == App.minimumCode) {
					TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {

						@Override
						public void onRequestSuccess(Object obj) {
							requestFriend(username);
						}
					});
					return;
				}
				if (isFinished) {
					return;
				}
				if (t != null && t.getStatus() == 1) {
					// The room must be stored before getChannelKey runs, because getChannelKey
					// reads the room number from roomInfo.
					roomInfo.getSocketDataBean().setRoom(t.getRoom());
					EventBus.getDefault().post(new EventType.InitChatRoom(t.getRoom()));
					getChannelKey("0");
				} else {
					pool.execute(new RequestFriend(username));
				}

			}
		});
	}

	/**
	 * Charges coins for the current room. A non-null reply triggers getTokens(selfName) so the
	 * view gets the new balance, and errors retry every three seconds until the session is
	 * finished.
	 */
	public void consume() {

		consumeBiz.consumeCoins(selfName, roomInfo.getSocketDataBean().getRoom())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<ResultStatus>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						if (isFinished) {
							return;
						}
						pool.execute(new ConsumeRunnable());

					}

					@Override
					public void onNext(ResultStatus t) {
						if (t != null && t.getStatus() == App.minimumCode) {
							TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {

								@Override
								public void onRequestSuccess(Object obj) {
									consume();
								}
							});
							return;
						}
						// A null reply is dropped with no retry, unlike the error path.
						if (isFinished || t == null) {
							return;
						}
						Mlog.log("consume message : " + t.getMessage());
						getTokens(selfName);
					}
				});
	}

	public void closeRoom() {
		// Set before the request so that pending retry loops and late callbacks in the other
		// methods stop, even though the close itself still runs.
		isFinished = true;
		roomBiz.updateRoomClosed(roomInfo.getSocketDataBean().getRoom(), selfName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultStatus>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				if (retryClose == false) {
					Mlog.log("关闭房间错误,重试一次");
					retryClose = true;
					closeRoom();
				}
			}

			@Override
			public void onNext(ResultStatus t) {
				if (t != null && t.getStatus() == App.minimumCode) {
					TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {

						@Override
						public void onRequestSuccess(Object obj) {
							closeRoom();
						}
					});
					return;
				}
				Mlog.log("已确认离开");

			}
		});
	}
	

	/**
	 * 检测房间状态
	 */
	private void checkRoom() {
		// Reads the room's state from the status field. States 3, 4 and 5 end the poll with code
		// 1000; any other state schedules another check in three seconds.
		roomBiz.checkRoom(roomInfo.getSocketDataBean().getRoom()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultStatus>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				Mlog.log("检测房间状态错误，重新检查");
				if (isFinished) {
					return;
				}
				// The error path reschedules without checking needCheck, and CheckRoomRunnable
				// then checks the flag after its pause.
				pool.execute(new CheckRoomRunnable());
			}

			@Override
			public void onNext(ResultStatus t) {
				if (t != null && t.getStatus() == App.minimumCode) {
					TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {

						@Override
						public void onRequestSuccess(Object obj) {
							checkRoom();
						}
					});
					return;
				}
				if (isFinished) {
					return;
				}
				if (t == null) {
					return;
				}
				int status = t.getStatus();
				Mlog.log("检查房间状态为<" + status + ">");
				if (needCheck) {
					// For example, status 4 logs the close and shows code 1000 with no further
					// poll, while any other non-token status queues another CheckRoomRunnable.
					if (status == 3 || status == 4 || status == 5) {
						Mlog.log("关闭房间");
						 view.showErrorCode(1000);
					} else {
						pool.execute(new CheckRoomRunnable());
					}
				}
			}
		});
	}

	/**
	 * Called once video is up: it stops the room poll, then runs the follow check and records the
	 * start time.
	 */
	public void videoConnected() {
		needCheck = false;
		checkFollow();
		updateStartDate();
	}

	public void updateStartDate() {
		// Errors and non-token replies are only logged or ignored; nothing is retried.
		roomBiz.updateRoomDate(roomInfo.getSocketDataBean().getRoom()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultStatus>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(ResultStatus t) {
				if (t != null && t.getStatus() == App.minimumCode) {
					TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {

						@Override
						public void onRequestSuccess(Object obj) {
							updateStartDate();
						}
					});
					return;
				}
				Mlog.log("对话开始时间已更新");
			}

		});
	}

	public void discoverAnswer(final String callname) {
		// Errors retry every three seconds through DiscoverAnswerRunnable. Status 1 takes the room
		// and fetches the key, as requestFriend does.
		roomBiz.discoveryAnswer(selfName, callname, "1").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DiscoverAnswer>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				pool.execute(new DiscoverAnswerRunnable(callname));
			}

			@Override
			public void onNext(DiscoverAnswer t) {
				Mlog.log("discoverAnswer------" + t.toString());
				if (t.getStatus() == App.minimumCode) {
					TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {

						@Override
						public void onRequestSuccess(Object obj) {
							discoverAnswer(callname);
						}
					});
					return;
				}
				if (t.getStatus() == 1) {
					roomInfo.getSocketDataBean().setRoom(t.getRoom());
					EventBus.getDefault().post(new EventType.InitChatRoom(t.getRoom()));
					getChannelKey("0");
				} else {
					// Any other status shows the server message in a dialog on the current
					// activity, and closing it reports code 1002 to the view.
					AlertDialogUtil.showMessageWithListener(App.getCurrentActivity(), t.getMsg(), new CustomDialog.Builder.CustomDialogInterface.OnClickListener() {

						@Override
						public void onClick(CustomDialog dialog) {
							view.showErrorCode(1002);
						}
					});
				}
			}

		});
	}

	public void getChannelKey(final String uid) {
		if (isFinished) {
			return;
		}
		// A null reply is retried like an error, and a non-null reply hands its recording value to
		// the view.
		roomBiz.getRoomChannelKey(uid, roomInfo.getSocketDataBean().getRoom()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ChannelBean>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				if (isFinished) {
					return;
				}
				pool.execute(new GetChannelKeyRunnable(uid));
			}

			@Override
			public void onNext(ChannelBean t) {
				if (t != null && t.getStatus() == App.minimumCode) {
					TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {

						@Override
						public void onRequestSuccess(Object obj) {
							getChannelKey(uid);
						}
					});
					return;
				}

				if (isFinished) {
					return;
				}
				if (t != null) {
					view.onChannelKey(t.getRecording());

				} else {
					pool.execute(new GetChannelKeyRunnable(uid));
				}

			}
		});
	}

	/**
	 * 下载视频并缓存到本地
	 * 
	 * @param url
	 */
	public void downLoadVideo(String url, final IRequestListener listener) {
		// Caches downloads by url in LocalUserInfo's video map. The listener always receives the
		// url on success and an empty string on failure.
		if (isFinished) {
			return;
		}

		if (LocalUserInfo.getVideoMap().containsKey(url)) {
			// A cache hit calls the listener at once, on the caller's thread, before any network
			// work.
			listener.onRequestSuccess(url);
		} else {
			Call<ResponseBody> call = loadService.downloadFile(url);
			call.enqueue(new Callback<ResponseBody>() {

				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

					if (response.isSuccessful()) {

						String uri = Utils.saveResponseBody(response.body());

						// The url-to-uri entry is stored even if the session has finished
						// meanwhile, so a later call for the same url skips the download.
						LocalUserInfo.putVideoMap(url, uri);
						Mlog.log("已缓存");

						if (isFinished) {
							return;
						}
						// The listener gets the url, not the saved uri, so the caller must look up
						// the uri in the video map.
						listener.onRequestSuccess(url);

					} else {
						// request failed
						Mlog.log("缓存失败");
						// Failure still calls the success callback, but with an empty string, and
						// then shows code 1000.
						listener.onRequestSuccess("");
						view.showErrorCode(1000);
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					// request failed
					Mlog.log("缓存失败");
					listener.onRequestSuccess("");
					view.showErrorCode(1000);
				}

			});
		}
	}

	public String getPriviledge() {
		return priviledge;
	}

	public void setPriviledge(String priviledge) {
		this.priviledge = priviledge;
	}

	// 获取tokens
	public void getTokens(final String username) {
		// Fetches username's token balance and hands it to the view. Errors are only logged, with
		// no retry.
		userBiz.getTokens(username).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonBean>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				Mlog.log("刷新tokens失败");
			}

			@Override
			public void onNext(CommonBean t) {
				if (t != null && t.getStatus() == App.minimumCode) {
					TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {

						@Override
						public void onRequestSuccess(Object obj) {
							getTokens(username);
						}
					});
					return;
				}

				if (isFinished || t == null) {
					return;
				}
				// A result for a user other than selfName is flagged with notSelf before it
				// reaches the view.
				if (!selfName.equals(username)) {
					t.notSelf();
				}

				view.showCommonResult(t);
			}
		});
	}

	public void payCall_end(final String username, final String username_2, final String roomno, final String c, final String end) {
		// The raw body is parsed as JSON, and only its status field is checked, for the token
		// case. Parse failures and network errors are swallowed.
		consumeBiz.payCallEnd(username, username_2, roomno, c, end).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(ResponseBody t) {
				try {
					String string = t.string();
					JSONObject jsonObject = new JSONObject(string);
					if (jsonObject.has("status") 
							&& jsonObject.getInt("status") == App.minimumCode) {
						TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {

							@Override
							public void onRequestSuccess(Object obj) {
								payCall_end(username, username_2, roomno, c, end);
							}
						});
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
	}

	public boolean isPaying() {
		return isPaying;
	}

	public void setPaying(boolean isPaying) {
		this.isPaying = isPaying;
	}

	/**
	 * 付费对话请求
	 */
	public void pp_answer(final String c_name, final String r_name, final String charge, final String c, final int page, final Context context) {
		// The context parameter hides the field of the same name, so the dialog, the TokenUtil tag
		// and the subscription tag all use the caller's context.
		if (isFinished) {
			return;
		}
		// retry(3L) resubscribes up to three more times after an error, so the request is made at
		// most four times before onError shows code 1002.
		Subscription subscription = roomBiz.fetchDiscoverAnswers(c_name, r_name, charge, c, page).subscribeOn(Schedulers.io()).retry(3L).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DiscoverAnswer>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				if (isFinished) {
					return;
				}
				view.showErrorCode(1002);
			}

			@Override
			public void onNext(DiscoverAnswer t) {
				Mlog.log("pp_answer---" + t.getMsg());
				if (t.getStatus() == App.minimumCode) {
					TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {

						@Override
						public void onRequestSuccess(Object obj) {
							pp_answer(c_name, r_name, charge, c, page, context);
						}
					});
					return;
				}
				if (isFinished) {
					return;
				}
				if (t.getStatus() == 1) {
					roomInfo.getSocketDataBean().setRoom(t.getRoom());
					EventBus.getDefault().post(new EventType.InitChatRoom(t.getRoom()));
					// Unlike requestFriend and discoverAnswer, this path also posts JoinChatRoom
					// for the new room.
					EventBus.getDefault().post(new EventType.JoinChatRoom(t.getRoom()));
					getChannelKey("0");
				} else {
					AlertDialogUtil.showMessageWithListener(context, t.getMsg(), new CustomDialog.Builder.CustomDialogInterface.OnClickListener() {

						@Override
						public void onClick(CustomDialog dialog) {
							view.showErrorCode(1002);
						}
					});
				}
			}

		});
		// Registers the subscription under the caller context's class name so that RxApiManager
		// can find it by that tag.
		RxApiManager.getInstance().addSubscription(context.getClass().getSimpleName(), subscription);
	};

	/**
	 * 付费--发现--发起对话扣费接口
	 */
	public void consume_discoverCall(final String username, final String roomNo) {
		// Charges for a discovery call in roomNo. Errors are ignored.
		consumeBiz.consumeDiscoverCall(username, selfName, roomNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ConsumeCallBean>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(ConsumeCallBean t) {
				if (t != null && t.getStatus() == App.minimumCode) {
					TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {

						@Override
						public void onRequestSuccess(Object obj) {
							consume_discoverCall(username, roomNo);
						}
					});
					return;
				}
				if (t == null) {
					return;
				}
				// On success the returned balance is written into the stored user info. Otherwise
				// a CloseRoom event is posted.
				if (t.getSuccess() == 1) {
					UserLoginBean userInfo = LocalUserInfo.getUserInfo();
					userInfo.setTokens(t.getTokens());
					LocalUserInfo.saveUserInfo(userInfo);
					App.sendPageAction("41");
				} else {
					EventBus.getDefault().post(new EventType.CloseRoom());
				}
			}

		});

	}

	public void updateAgoraID(final String roomNo, final String agoraID, final String userName) {
		// Uses the inherited io_main transformer in place of the explicit scheduler calls, and
		// handles the raw JSON body the same way payCall_end does.
		Subscription subscription = roomBiz.updateAgoraId(roomNo, agoraID, userName).compose(io_main()).subscribe(new Subscriber<ResponseBody>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(ResponseBody t) {
				try {
					String string = t.string();
					JSONObject jsonObject = new JSONObject(string);
					if (jsonObject.has("status") 
							&& jsonObject.getInt("status") == App.minimumCode) {
						TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {

							@Override
							public void onRequestSuccess(Object obj) {
								updateAgoraID(roomNo, agoraID, userName);
							}
						});
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
		RxApiManager.getInstance().addSubscription(context.getClass().getSimpleName(), subscription);
	}
}
