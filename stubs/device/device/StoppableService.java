// Stand-in for the system's handling of a service that stops itself (a shadow of Service;
// Robolectric only records stopSelf): the service is destroyed, as on a device.
package device;

import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowService;

@Implements(Service.class)
public class StoppableService extends ShadowService {

    @RealObject
    private Service service;

    @Override
    @Implementation
    protected void stopSelf() {
        super.stopSelf();
        ServiceRouter.stop(service.getClass().getName());
    }
}
