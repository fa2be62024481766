/*
 * Handles the driver side's network traffic for a ride order. It builds order, track, position,
 * vehicle, user-info and route-query requests from the DriverManager's state and the inherited
 * order fields. Several of them run on the shared ThreadUtils executor. Results go to the
 * inherited dispatch method under numeric codes: 3000 to 3004 for request results and 1100 to 1102
 * for push messages. uploadTrack is the central path: it reads route and waypoint state, chooses
 * between a position-only upload and a full route upload, and updates the upload flags and
 * throttle time in DriverParams after a successful full upload. Push messages and request errors
 * arrive through BaseNetManager hooks and are turned into dispatch calls as well.
 */
package com.amap.sctx.driver.net;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Pair;

import com.amap.api.col._3nslsc.nd;
import com.amap.api.col._3nslsc.oi;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.CarInfo;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.SCTXRelayOrderInfo;
import com.amap.sctx.core.RequestException;
import com.amap.sctx.driver.DriverManager;
import com.amap.sctx.log.LogEvent;
import com.amap.sctx.log.LogManager;
import com.amap.sctx.log.OperationLog;
import com.amap.sctx.log.OrderLogInfo;
import com.amap.sctx.request.BaseNetManager;
import com.amap.sctx.request.orderinfo.OrderInfo;
import com.amap.sctx.request.push.exchange.ExchangeMessage;
import com.amap.sctx.request.vehicle.VehicleUploadResult;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.amap.sctx.trace.SCTXTraceResult;
import com.amap.sctx.utils.LogUtils;
import com.amap.sctx.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class DriverNetManager extends BaseNetManager
{
    /**
     * Owning driver manager. It supplies order status, navigation, route and waypoint state, and
     * it receives error notifications. Only reportError, queryUserInfo and queryRouteByOrderId
     * check it for null before use.
     */
    private DriverManager driver = null;

    /**
     * DriverParams read once from the driver in the constructor. uploadOrderStatus and the log
     * helpers use it, while uploadTrack fetches the params from the driver again on every call.
     */
    private final com.amap.sctx.driver.params.DriverParams driverParams;

    /**
     * The driver must be non-null, because its DriverParams are read here without a check.
     */
    public DriverNetManager(DriverManager driver, Context context)
    {
        super(context);

        // The inherited debug flag is passed to every LogManager call that uses it, so all of
        // those calls in this class run with it switched on.
        debug = true;

        this.driver = driver;
        this.driverParams = driver.getDriverParams();
    }

    /**
     * Builds an OrderInfo for the current order and uploads it asynchronously. The type decides
     * which optional parts go with it: 0 sends the arrival point, arrival time and waypoints; 1
     * sends waypoints only; 3 sends the arrival point and time only; any other value sends
     * neither.
     */
    public final void uploadOrderStatus(int type)
    {
        OrderInfo orderInfo = new OrderInfo();

        // orderId is the inherited order id, while the driver id and status come from
        // DriverParams.
        orderInfo.orderId = orderId;
        orderInfo.driverId = driverParams.driverId;
        orderInfo.orderStatus = driverParams.orderStatus;

        switch (type)
        {
            case 0:
            {
                orderInfo.arrivalPoint = driverParams.arrivalPoint;
                orderInfo.arrivalTime = driverParams.arrivalTime;
            }
            // 没有break，继续设置途经点
            case 1:
            {
                orderInfo.waypoints = driver.getWaypointManager().getWaypoints();
                break;
            }
            // This case is last in the switch, so it ends without a break.
            case 3:
            {
                orderInfo.arrivalPoint = driverParams.arrivalPoint;
                orderInfo.arrivalTime = driverParams.arrivalTime;
            }
        }

        orderInfo.orderExtra = driverParams.orderExtra;
        // A request id from LogUtils is attached to each upload.
        orderInfo.requestId = LogUtils.getRequestId();

        uploadOrderInfo(orderInfo);
    }

    /**
     * 上报错误信息
     */
    public final void reportError(int errorCode)
    {
        String errorDetail = SCTXConfig.getErrorDetail(errorCode);

        if (driver != null)
        {
            driver.notifyError(errorCode, errorDetail);
        }

        // Each report gets a fresh random UUID as its message id.
        ExchangeMessage request = ExchangeMessage.create("", UUID.randomUUID().toString(), 0, errorCode, errorDetail, null);

        deliver(request);
    }

    /**
     * Logs and sends one OrderInfo on the executor and returns at once. The handler's result is
     * not dispatched; failures are only logged.
     */
    public final void uploadOrderInfo(OrderInfo order)
    {
        // The log entry is built on the calling thread, so it records the order id and status as
        // they are at call time.
        OrderLogInfo logEntry = new OrderLogInfo(order.orderId, order.orderStatus);

        OperationLog log = new OperationLog(false, "DriverNetManager", "uploadOrderInfo");

        try
        {
            ThreadUtils.getExecutor().execute(new Runnable()
            {
                @Override
                public void run()
                {
                    // RequestException is caught apart from other Throwables so that the two kinds
                    // of failure are logged with different messages.
                    try
                    {
                        log.setDetail(order.toString());
                        LogManager.warn(debug, "\u4e0a\u4f20\u8ba2\u5355\u4fe1\u606f", LogEvent.create(logEntry, log));

                        com.amap.sctx.request.orderinfo.OrderInfoRequest request = new com.amap.sctx.request.orderinfo.OrderInfoRequest(order);

                        new com.amap.sctx.request.orderinfo.OrderInfoHandler(context, request).execute();
                    }
                    catch (RequestException exception)
                    {
                        LogManager.exception(debug, "\u4e0a\u4f20\u8ba2\u5355\u4fe1\u606f, \u5931\u8d25\uff01\uff01", LogEvent.create(logEntry, log), exception);
                    }
                    catch (Throwable ex)
                    {
                        LogManager.exception(debug, "\u4e0a\u4f20\u8ba2\u5355\u4fe1\u606f, \u51fa\u73b0\u5f02\u5e38\uff01\uff01", LogEvent.create(logEntry, log), ex);
                    }
                }
            });
        }
        catch (Throwable ex)
        {
            LogManager.exception(debug, "uploadOrderInfo Exception!!!", LogEvent.create(logEntry, log), ex);
        }
    }

    /**
     * Asks the server for the passenger's info for the current order, but only while the driver's
     * order status is 2 or lower and an order id is set. The answer is dispatched under code 3000.
     */
    public final void queryUserInfo()
    {
        try
        {
            if (driver != null && driver.getOrderStatus() <= 2 && !TextUtils.isEmpty(orderId))
            {
                final com.amap.sctx.request.userinfo.query.UserInfoQueryRequest request = new com.amap.sctx.request.userinfo.query.UserInfoQueryRequest(orderId);

                ThreadUtils.getExecutor().execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The response stays null if anything other than a RequestException is
                        // thrown, so 3000 can be dispatched with null.
                        com.amap.sctx.request.userinfo.query.UserInfoQueryResult response = null;

                        try
                        {
                            // 请求乘客位置
                            response = (com.amap.sctx.request.userinfo.query.UserInfoQueryResult) new com.amap.sctx.request.userinfo.query.UserInfoQueryHandler(context, request)
                                    .execute();
                        }
                        catch (RequestException exception)
                        {
                            // A RequestException is turned into a result that carries the server's
                            // error code and message, so receivers of 3000 can tell a failure from
                            // a success.
                            response = new com.amap.sctx.request.userinfo.query.UserInfoQueryResult();
                            response.errorCode = exception.getErrorCode();
                            response.errorMessage = exception.getErrorMessage();

                            LogManager.error(debug, "\u53f8\u673a\u7aef\uff0c\u8bf7\u6c42\u4e58\u5ba2\u4f4d\u7f6e\u5931\u8d25\uff0c\u9519\u8bef\u7801\uff1a" + exception.getErrorCode(), buildLogInfo("queryUserInfo"));
                        }
                        catch (Throwable ex)
                        {
                            LogManager.error(debug, "\u53f8\u673a\u7aef\uff0c\u8bf7\u6c42\u4e58\u5ba2\u4f4d\u7f6e\u5931\u8d25\uff0c \u5f02\u5e38\u4fe1\u606f\uff1a" + ex.getMessage(), buildLogInfo("queryUserInfo"));
                        }
                        finally
                        {
                            // 返回结果
                            dispatch(3000, response, false, 0L);
                        }
                    }
                });
            }
        }
        catch (Throwable ex)
        {
            LogManager.exception(debug, "queryUserInfo \u5f02\u5e38\uff01", buildLogInfo("queryUserInfo"), ex);
        }
    }

    /**
     * Asks for the route bound to the current order and dispatches the result under code 3001.
     * Nothing is sent when the driver or its AMapNavi is null.
     */
    public final void queryRouteByOrderId()
    {
        try
        {
            if (driver != null)
            {
                final com.amap.sctx.request.selectroute.query.RouteQueryRequest request = new com.amap.sctx.request.selectroute.query.RouteQueryRequest();

                request.setOrderId(orderId);

                AMapNavi aMapNavi = driver.getAMapNavi();

                if (aMapNavi != null)
                {
                    // Both route version values come from the navigation instance, so the query is
                    // only built once AMapNavi exists.
                    request.setRouteSdkVersion(aMapNavi.getRouteSdkVersion());
                    request.setRouteVersion(aMapNavi.getRouteVersion());

                    ThreadUtils.getExecutor().execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            com.amap.sctx.request.selectroute.query.RouteQueryResult response = null;

                            LogEvent logEvent = buildLogInfo("queryRouteBinByOrderId");

                            try
                            {
                                LogManager.warn(debug, "\u6839\u636e\u8ba2\u5355\u53f7\u67e5\u8be2\u8def\u7ebf", logEvent);

                                response = (com.amap.sctx.request.selectroute.query.RouteQueryResult) new com.amap.sctx.request.selectroute.query.RouteQueryHandler(context, request).execute();
                            }
                            catch (RequestException exception)
                            {
                                // Failure is reported the same way as in queryUserInfo: a result
                                // object carrying the error code and message, or null for other
                                // Throwables.
                                response = new com.amap.sctx.request.selectroute.query.RouteQueryResult();
                                response.errorCode = exception.getErrorCode();
                                response.errorMessage = exception.getErrorMessage();

                                LogManager.error(debug, "\u6839\u636e\u8ba2\u5355\u53f7\u67e5\u8be2\u8def\u7ebf\u5931\u8d25\uff0c\u9519\u8bef\u7801\uff1a" + exception.getErrorCode(), logEvent);
                            }
                            catch (Throwable ex)
                            {
                                LogManager.error(debug, "\u6839\u636e\u8ba2\u5355\u53f7\u67e5\u8be2\u8def\u7ebf\u5931\u8d25\uff0c\u5f02\u5e38\u4fe1\u606f\uff1a" + ex.getMessage(), logEvent);
                            }
                            finally
                            {
                                // 返回结果
                                dispatch(3001, response, false, 0L);
                            }

                        }
                    });
                }

            }
        }
        catch (Throwable ex)
        {
            // Errors here come only from building the request or submitting it, since the task has
            // its own catch.
            oi.c(ex, "DriverNetManager", "queryRouteBinByOrderId");
        }
    }

    /**
     * 上传司机位置（同步方式）
     */
    private void uploadDriverPosition(com.amap.sctx.request.track.upload.TrackUploadRequest request)
    {
        com.amap.sctx.request.track.upload.TrackUploadHandler uploadRequest = new com.amap.sctx.request.track.upload.TrackUploadHandler(context, request);

        // 1000 is the generic failure code. It stays in place when execute returns null or throws.
        int ret = 1000;

        com.amap.sctx.request.track.upload.TrackUploadResult response = null;

        if (isLongLinkEnabled())
        {
            if (LogManager.logEnabled)
            {
                LogManager.info(debug, "\u901a\u8fc7\u957f\u94fe\u63a5\u4e0a\u4f20\u53f8\u673a\u4f4d\u7f6e", buildLogInfo("uploadDriverPosition"));
            }

            // 通过长链接上传司机位置
            uploadRequest.useLongLink = true;

            byte[] data = uploadRequest.getLongLinkData();

            if (sendByLongLink(data))
            {
                return;
            }
            else
            {
                LogManager.error(debug, "\u901a\u8fc7\u957f\u94fe\u63a5\u4e0a\u4f20\u53f8\u673a\u4f4d\u7f6e\u5931\u8d25", buildLogInfo("uploadDriverPosition"));
            }

        }

        try
        {
            // Reset, because the same handler may have just been switched to long-link mode and
            // failed.
            uploadRequest.useLongLink = false;

            response = (com.amap.sctx.request.track.upload.TrackUploadResult) uploadRequest.execute();
            ret = (response != null) ? response.errorCode : 1000;
        }
        catch (RequestException e)
        {
            ret = 1000;
            // A RequestException becomes a result with code 1000 and the exception's message. The
            // server's own error code only shows up in the log line.
            response = new com.amap.sctx.request.track.upload.TrackUploadResult();
            response.errorCode = 1000;
            response.errorMessage = e.getErrorMessage();

            LogManager.error(debug, "\u4e0a\u4f20\u53f8\u673a\u4f4d\u7f6e\uff0c\u5931\u8d25\uff01\u9519\u8bef\u7801\uff1a" + e.getErrorCode(), buildLogInfo("uploadDriverPosition"));
        }
        catch (Throwable ex)
        {
            // Other Throwables leave response as it was, which is null if execute threw, so 3002
            // can be dispatched with null.
            oi.c(ex, "DriverNetManager", "uploadRouteTrackSync");
        }
        finally
        {
            int code = 3002;

            dispatch(code, response, false, 0L);
        }

        // Any non-zero code, including the 1000 default, is logged again after dispatch.
        if (ret != 0)
        {
            LogManager.error(true, "\u4e0a\u4f20\u53f8\u673a\u4f4d\u7f6e\uff0c\u5931\u8d25\uff01\u9519\u8bef\u7801\uff1a" + ret, buildLogInfo("uploadDriverPosition"));
        }
    }

    /**
     * 上传轨迹（同步方式）
     */
    private boolean uploadRouteTrackSync(com.amap.sctx.request.track.upload.TrackUploadRequest request)
    {
        int code = 3002;

        String message = "";

        OperationLog operationLog = new OperationLog(false, "DriverNetManager", "uploadRouteTrackSync");

        OrderLogInfo logEntry = null;

        boolean result = false;

        int ret = 1000;
        com.amap.sctx.request.track.upload.TrackUploadResult response = null;

        try
        {
            if (request.getParam() != null)
            {
                logEntry = new OrderLogInfo(request.getParam().orderId, request.getParam().orderStatus);
            }

            // Track points win over traffic info. For example, a request with 12 points and
            // traffic data is logged and dispatched as 3003.
            if (request.getParam().trackPoints != null && request.getParam().trackPoints.size() > 0)
            {
                message = "\u4e0a\u4f20\u8f68\u8ff9\u6570\u636e";
                code = 3003;
            }
            else if (request.getParam().trafficInfo != null)
            {
                message = "\u4e0a\u4f20\u8def\u51b5\u6570\u636e";
                code = 3004;
            }

            //添加上传路线日志
            if (!TextUtils.isEmpty(message))
            {
                LogManager.warn(debug, message, LogEvent.create(logEntry, operationLog));
            }

            response = (com.amap.sctx.request.track.upload.TrackUploadResult) new com.amap.sctx.request.track.upload.TrackUploadHandler(context, request).execute();

            // A null response counts as failure 1000.
            ret = (response != null) ? response.errorCode : 1000;
        }
        catch (RequestException e)
        {
            ret = 1000;
            response = new com.amap.sctx.request.track.upload.TrackUploadResult();
            response.errorCode = 1000;
            response.errorMessage = e.getErrorMessage();

            LogManager.error(debug, message + "\u5931\u8d25\uff01\u9519\u8bef\u7801\uff1a" + e.getErrorCode(), LogEvent.create(logEntry, operationLog));
        }
        catch (Throwable ex)
        {
            oi.c(ex, "DriverNetManager", "uploadRouteTrackSync");
        }
        finally
        {
            // Always dispatched, even when response is null after an unexpected exception.
            dispatch(code, response, false, 0L);
        }

        // Only an explicit 0 counts as success; 1000 from any failure path returns false.
        if (ret == 0)
        {
            result = true;
        }
        else
        {
            LogManager.error(debug, message + "\u5931\u8d25\uff01\u9519\u8bef\u7801\uff1a" + ret, LogEvent.create(logEntry, operationLog));
        }

        return result;
    }

    /**
     * 上传司机位置
     */
    public final void onLocationChanged(final Location location)
    {
        try
        {
            ThreadUtils.getExecutor().execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if (order != null)
                        {
                            uploadVehiclePosition(location);
                        }
                    }
                    catch (Throwable ex)
                    {
                        // Errors are only printed, so a failed position upload never reaches the
                        // caller or any listener.
                        ex.printStackTrace();
                    }
                }
            });
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * 上传司机位置请求
     */
    private void uploadVehiclePosition(Location location)
    {
        CarInfo carInfo = order.getCarInfo();

        if (location == null || TextUtils.isEmpty(order.getOrderId()) || carInfo == null || TextUtils.isEmpty(carInfo.getVehicleID()))
        {
            return;
        }

        com.amap.sctx.request.vehicle.VehicleUploadParam vehicle = new com.amap.sctx.request.vehicle.VehicleUploadParam();

        vehicle.deviceInfo = nd.f(context);
        // Each upload gets a new request id and the current wall-clock time, separate from the fix
        // time in locationTime.
        vehicle.requestId = UUID.randomUUID().toString();
        vehicle.timestamp = System.currentTimeMillis();
        vehicle.type = "vehicles";

        List<com.amap.sctx.request.vehicle.VehicleInfo> vehicles = new ArrayList<com.amap.sctx.request.vehicle.VehicleInfo>();

        com.amap.sctx.request.vehicle.VehicleInfo vehicleInfo = new com.amap.sctx.request.vehicle.VehicleInfo();

        // An empty city on the car falls back to the code "010".
        vehicleInfo.city = TextUtils.isEmpty(carInfo.getCity()) ? "010" : carInfo.getCity();
        vehicleInfo.vehicleId = carInfo.getVehicleID();
        // Cutting to an int after scaling by 1e6 truncates each coordinate to 6 decimals, toward
        // zero. For example, 39.90876543 becomes 39908765 and then 39.908765, and -116.3974569
        // becomes -116.397456.
        vehicleInfo.position = new LatLng((double) ((int) (location.getLatitude() * 1e6)) / 1e6, (double) ((int) (location.getLongitude() * 1e6)) / 1e6);
        vehicleInfo.orderId = order.getOrderId();
        vehicleInfo.accuracy = location.getAccuracy();
        vehicleInfo.speed = location.getSpeed();
        vehicleInfo.bearing = location.getBearing();
        // The location type is fixed at 1 for every upload from this method.
        vehicleInfo.locationType = 1;
        vehicleInfo.locationTime = location.getTime();
        vehicleInfo.vehicleType = carInfo.getVehicleType();

        vehicles.add(vehicleInfo);

        vehicle.vehicles = vehicles;

        com.amap.sctx.request.vehicle.VehicleUploadRequest request = new com.amap.sctx.request.vehicle.VehicleUploadRequest(vehicle);

        try
        {
            postVehicle(request);
        }
        catch (RequestException e)
        {
            // 失败时不处理
        }
    }

    /**
     * 上传车辆信息
     */
    private VehicleUploadResult postVehicle(com.amap.sctx.request.vehicle.VehicleUploadRequest request) throws RequestException
    {
        return (VehicleUploadResult) new com.amap.sctx.request.vehicle.VehicleUploadHandler(context, request).execute();
    }


    /**
     * 获取已走轨迹
     */
    public final List<LatLng> getPassedTrace()
    {
        AMapNavi aMapNavi = driver.getAMapNavi();

        if (aMapNavi == null)
        {
            return null;
        }

        AMapNaviPath aMapNaviPath = aMapNavi.getNaviPath();

        if (aMapNaviPath == null)
        {
            return null;
        }

        // The trace query covers the time from the driver's trace start time up to now.
        long endTime = System.currentTimeMillis();

        if (driver.getOrderStatus() == 3)
        {
            // 判断是否需要画已走轨迹
            boolean isDrawPassed = driver.getOptions().isDrawPassedTrace();

            if (isDrawPassed && order != null)
            {
                try
                {
                    if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(order.getServiceId()))
                    {
                        return null;
                    }

                    // 查询历史轨迹
                    com.amap.sctx.request.trsearch.TraceSearchResult response = LogUtils.queryTrace(context, orderId, driver.getOrderStatus(), order.getServiceId(), driver.getTraceStartTime(), endTime, true);

                    if (response != null)
                    {
                        SCTXTraceResult traceResult = response.traceResult;

                        if (traceResult != null && traceResult.tracks != null && traceResult.tracks.size() > 0)
                        {
                            // 取第一条轨迹
                            List<SCTXTraceLocation> points = traceResult.tracks.get(0).getPoints();
                            if (points != null && points.size() > 0)
                            {
                                List<LatLng> traces = LogUtils.toLatLngs(points);

                                // 获取车辆当前位置

                                NaviLatLng start = (NaviLatLng) aMapNaviPath.getCoordList().get(0);
                                NaviLatLng next = (NaviLatLng) aMapNaviPath.getCoordList().get(1);

                                LatLng carPosition = new LatLng(start.getLatitude(), start.getLongitude());

                                // 计算方位角
                                LatLng endPosition = new LatLng(next.getLatitude(), next.getLongitude());

                                // Looks for the point on the trace matching the car's position and
                                // heading, with 2.0 as the last argument. The pair's first value
                                // is used as an index into traces.
                                Pair<Integer, LatLng> traceInfo = SpatialRelationUtil.calShortestDistancePoint(traces, carPosition, LogUtils.calcHeading(carPosition, endPosition), 2.0);

                                if (traceInfo != null)
                                {
                                    int index = traceInfo.first.intValue();

                                    // Cuts the trace just past the matched index, but never past
                                    // the second-to-last point. With 10 points and index 4, this
                                    // returns points 0 to 4; with index 9 it returns min(10, 9),
                                    // which is points 0 to 8.
                                    return traces.subList(0, Math.min(index + 1, traces.size() - 1));
                                }
                                else
                                {
                                    // With no match, the whole trace is returned.
                                    return traces;
                                }
                            }
                            else
                            {
                                LogManager.error(true, "\u53f8\u673a\u7aef, \u67e5\u8be2\u5386\u53f2\u8f68\u8ff9\uff0c\u8f68\u8ff9\u4e2d\u6ca1\u6709\u4f4d\u7f6e\u70b9\uff01\uff01", buildLogInfo("requestHistoryPointsAsync"));
                            }
                        }
                        else
                        {
                            LogManager.error(true, "\u53f8\u673a\u7aef, \u67e5\u8be2\u5386\u53f2\u8f68\u8ff9\uff0c\u6ca1\u6709\u8f68\u8ff9\u6570\u636e\uff01\uff01", buildLogInfo("requestHistoryPointsAsync"));
                        }
                    }
                }
                catch (Throwable ex)
                {
                    // Any failure in the query or the slicing is logged, and the method falls
                    // through to return null.
                    LogManager.exception(true, "\u67e5\u8be2\u5386\u53f2\u8f68\u8ff9 \u5f02\u5e38\uff01", buildLogInfo("requestHistoryPointsAsync"), ex);
                }
            }
        }
        return null;
    }

    /**
     * 上传轨迹数据
     */
    public final void uploadTrack(boolean isRegardlessUploadTime, boolean isRegardlessUploadTrace)
    {
        try
        {
            // 检查各种条件，是否要上传轨迹
            int status = driver.getOrderStatus();
            com.amap.sctx.core.routeinfo.RouteInfo routeInfo = driver.getRouteInfo();
            com.amap.sctx.driver.params.DriverParams params = driver.getDriverParams();

            // No order yet (status 0), no order id, or no current location means there is nothing
            // meaningful to upload.
            if (status == 0 || LogUtils.isBlank(orderId) || routeInfo == null || routeInfo.getCurrentLocation() == null)
            {
                return;
            }

            //如果上一次上传轨迹的时间和当前的时间间隔小于1秒，则需要等待一段时间，再请求
            if (!isRegardlessUploadTime)
            {
                long interval = System.currentTimeMillis() - params.lastUploadTime;
                if (interval < 1000)
                {
                    // Instead of uploading early, message 104 is posted to the driver for the rest
                    // of the second. For example, if the last upload was 300 ms ago, it fires in
                    // 700 ms.
                    driver.sendMessageDelayed(104, 1000 - interval);
                    return;
                }
            }

            // When the throttle is in use, the route is always resent. When the throttle is
            // skipped, the route is resent only if the last full upload has not succeeded since
            // the route was reset.
            boolean isNeedUpdateRoad = !params.routeUploaded || !isRegardlessUploadTime;

            com.amap.sctx.request.track.upload.TrackUploadParam request = new com.amap.sctx.request.track.upload.TrackUploadParam();
            request.orderId = orderId;
            request.orderStatus = status;

            // The route is left out only when status is 2 and skipRouteWhenBoarding is set; every
            // other combination allows it.
            boolean isAboardNoPath = (status == 2 && params.skipRouteWhenBoarding) ? false : true;

            if (isNeedUpdateRoad && isAboardNoPath)
            {
                request.routeId = String.valueOf(routeInfo.getRouteId());
                request.trackPoints = routeInfo.getTrackPoints();
                request.routeType = routeInfo.getRouteType();
            }

            // 设置路况信息
            if ((isNeedUpdateRoad || isRegardlessUploadTrace) && routeInfo.getTrafficStatuses() != null && routeInfo.getTrafficStatuses().size() > 0)
            {
                // Traffic statuses are converted only when the list is non-empty, so an empty list
                // sends no trafficInfo.
                request.trafficInfo = LogUtils.buildRoadInfo(routeInfo.getTrafficStatuses());
            }

            // 拼车单
            if (1 == driver.getOrderType())
            {
                // 拼接拼车单信息
                List<com.amap.sctx.core.waypoint.AddressItem> addressItemList = driver.getAddressItems();
                if (addressItemList != null && addressItemList.size() > 0)
                {
                    request.waypointInfo = LogUtils.buildPassPoints(addressItemList);
                    LogManager.warn(true, "\u62fc\u63a5\u62fc\u8f66\u5355\u9014\u7ecf\u70b9\u4fe1\u606f\uff1a" + request.waypointInfo, buildLogInfo("uploadTrack"));
                }
            }
            else
            {
                // 设置途经点信息
                com.amap.sctx.driver.waypoint.WaypointManager waypointModel = driver.getWaypointManager();
                List<com.amap.sctx.core.waypoint.WaypointInfo> waypointInfoList = null;

                if (waypointModel != null)
                {
                    waypointInfoList = waypointModel.getWaypoints();
                }

                com.amap.sctx.core.waypoint.WaypointExtras waypointExtrasModel = new com.amap.sctx.core.waypoint.WaypointExtras();

                boolean isHasWaypoint = false;

                isHasWaypoint = (waypointInfoList != null && waypointInfoList.size() > 0) ? true : false;

                if (isHasWaypoint)
                {
                    waypointExtrasModel.setWaypoints(waypointInfoList);
                }

                // Searched POIs and search status are attached only when waypoint search is
                // enabled and there are waypoints or the route is being resent.
                final boolean isNeedUpdateWaypoint = params.waypointSearchEnabled && (isHasWaypoint || isNeedUpdateRoad);
                if (isNeedUpdateWaypoint)
                {
                    waypointExtrasModel.setSearchedPois(driver.getSearchedPois());
                    waypointExtrasModel.setSearchStatus(driver.getSearchStatus());
                }

                // If neither waypoints nor search data were set, waypointInfo stays unset.
                if (waypointExtrasModel.hasData())
                {
                    request.waypointInfo = LogUtils.buildWaypointInfo(waypointExtrasModel);
                }
            }

            // 设置路线相关数据
            request.currentLocation = routeInfo.getCurrentLocation();
            request.remainingDistance = routeInfo.getRemainingDistance();
            request.remainingTime = routeInfo.getRemainingTime();
            request.totalDistance = routeInfo.getTotalDistance();
            request.naviType = routeInfo.getNaviType();
            request.routeSource = routeInfo.getRouteSource();

            boolean isNeedProcessResult = false;

            // 有换乘信息
            SCTXRelayOrderInfo sctxRelayOrderInfo = routeInfo.getRelayOrderInfo();

            // Relay order info forces the full upload path and, after success, clears the pending
            // relay flag. relayStatus 1 marks a pending relay upload.
            if (sctxRelayOrderInfo != null)
            {
                request.relayOrderInfo = sctxRelayOrderInfo;


                isNeedProcessResult = true;
                if (params.relayUploadPending)
                {
                    // 更新状态
                    request.relayStatus = 1;
                }
            }

            com.amap.sctx.request.track.upload.TrackUploadRequest uploadRequest = new com.amap.sctx.request.track.upload.TrackUploadRequest(request);

            if (isNeedUpdateRoad)
            {
                // Cleared before sending, so a failed or skipped full upload leaves the route
                // marked as not uploaded and the next call resends it.
                params.routeUploaded = false;
            }

            // Position-only path: throttle skipped, traffic not forced, and no pending relay. For
            // example, (true, false) with no relay goes here and changes no flags. Every other
            // combination, such as (false, true), takes the full upload below.
            if (isRegardlessUploadTime && !isRegardlessUploadTrace && request.relayStatus != 1)
            {
                uploadDriverPosition(uploadRequest);
            }
            else
            {
                boolean ret = uploadRouteTrackSync(uploadRequest);

                if (ret)
                {
                    // 上传完成后先将标志更新
                    if (isNeedProcessResult)
                    {
                        // 重置换乘补传状态
                        params.relayUploadPending = false;
                    }

                    if (isNeedUpdateRoad)
                    {
                        params.routeUploaded = true;
                        // lastUploadTime changes only here, so the one-second throttle counts from
                        // the last successful full route upload.
                        params.lastUploadTime = System.currentTimeMillis();
                    }
                }
            }
        }
        catch (Throwable ex)
        {
            LogManager.exception(debug, "uploadTrack \u5f02\u5e38\uff01", LogEvent.create(new OrderLogInfo(driverParams.orderId, driverParams.orderStatus), new OperationLog(false, "DriverNetManager", "uploadTrack")), ex);
        }
    }

    /**
     * 处理收到的推送数据
     */
    @Override
    protected final void onPushMessage(com.amap.sctx.request.push.PushMessage pushData)
    {
        if (pushData != null)
        {
            int code = -1;

            String category = pushData.getCategory();

            LogEvent logEvent = buildLogInfo("onReceiveAPushMessage");

            if ("0_0".equals(category))
            {
                LogManager.warn(debug, "\u53f8\u673a\u7aef\uff0c\u6536\u5230\u9014\u7ecf\u70b9push\u6d88\u606f", logEvent);
                code = 1100;
            }
            else if ("dt_selectpath".equals(category))
            {
                LogManager.warn(debug, "\u53f8\u673a\u7aef\uff0c\u6536\u5230\u9009\u8defpush\u6d88\u606f", logEvent);
                code = 1101;
            }
            else if ("0_3".equals(category))
            {
                LogManager.warn(debug, "\u53f8\u673a\u7aef\uff0c\u6536\u5230push\u7684UserInfo\u6d88\u606f", logEvent);
                code = 1102;
            }

            if (code != -1)
            {
                if (code == 1100)
                {
                    // Category "0_0" is dispatched twice, first with the false flag and then with
                    // the true flag used for every mapped category, both with the same 100
                    // argument.
                    dispatch(1100, pushData.getData(), false, 100L);
                }
                dispatch(code, pushData.getData(), true, 100L);
            }
        }
    }

    /**
     * 处理错误信息
     */
    @Override
    protected final void onRequestError(int error, String errMsg, String errMsgDetail)
    {
        com.amap.sctx.request.track.upload.TrackUploadResult response = new com.amap.sctx.request.track.upload.TrackUploadResult();

        response.errorCode = error;
        response.errorMessage = errMsg;
        response.errorDetail = errMsgDetail;

        dispatch(3002, response, false, 0L);
    }

    /**
     * 创建日志对象
     * @param functionName 方法名
     * @return 日志对象
     */
    private LogEvent buildLogInfo(String functionName)
    {
        OrderLogInfo logEntry = null;

        if (driverParams != null)
        {
            logEntry = new OrderLogInfo(driverParams.orderId, driverParams.orderStatus);
        }

        OperationLog log = new OperationLog(false, "DriverNetManager", functionName);

        if (!TextUtils.isEmpty(null))
        {
            log.setDetail(null);
        }

        return LogEvent.create(logEntry, log);
    }

}
