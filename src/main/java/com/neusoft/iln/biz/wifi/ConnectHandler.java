/*
 * Turns the numeric codes that WifiConnectionManager and its timeout task post into user feedback
 * and state changes, on the thread this handler is bound to. Codes 1, 2, 3 and 4 each cancel the
 * pending timeout, reset the shared connect state and show a short toast. Code 3 also deletes the
 * hotspot's saved network. Code 0 broadcasts state 5 and then reports success, while code 5 only
 * reports success to the listener.
 */
package com.neusoft.iln.biz.wifi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ConnectHandler extends Handler
{
    final WifiConnectionManager owner;

    ConnectHandler(WifiConnectionManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // This is set before the switch, so every code, including an unknown one, marks that a
        // result arrived for the current attempt.
        owner.messageReceived = true;
        switch (msg.what)
        {
            case 1:
                owner.cancelTimeout();
                owner.resetConnectState();
                Toast.makeText(owner.context, "抱歉，连接失败，请重试", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                owner.cancelTimeout();
                owner.resetConnectState();
                Toast.makeText(owner.context, "抱歉，连接超时，请重试", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                owner.cancelTimeout();
                owner.resetConnectState();
                if (owner.hotspot != null)
                {
                    // This runs for a supplicant error. With the configuration gone, the next
                    // connectToHotspot finds no saved entry and the add branch builds a new one
                    // with a freshly supplied password.
                    owner.removeNetwork(owner.hotspot.getNetworkId());
                }
                Toast.makeText(owner.context, "密码错误，请刷新好列表后重新连接", Toast.LENGTH_SHORT).show();
                break;
            // 认为wifi已连接
            case 0:
                owner.broadcastState(5);
                if (owner.listener != null)
                {
                    owner.listener.onConnectSuccess();
                }
                break;
            case 5:
                if (owner.listener != null)
                {
                    owner.listener.onConnectSuccess();
                }
                break;
            case 4:
                owner.cancelTimeout();
                owner.resetConnectState();
                Toast.makeText(owner.context, "已取消连接", Toast.LENGTH_SHORT).show();
            default:
                break;
        }
    }
}
